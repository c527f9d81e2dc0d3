/*
 * Stand-in for the carrier SMS-subscription library com.universl.smsnotifier (a billing service that
 * is not served by any package registry). Written from the app's calls only; see README.md.
 */
package com.universl.smsnotifier;

import java.util.Arrays;

public class MsgOperatorFactory {

    public static MessageOperator createMessageOperator(String number, String... operatorNames) {
        return new MessageOperator(number, Arrays.asList(operatorNames));
    }
}
