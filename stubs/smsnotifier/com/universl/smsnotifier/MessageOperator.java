/*
 * Stand-in for the carrier SMS-subscription library com.universl.smsnotifier (a billing service that
 * is not served by any package registry). Written from the app's calls only; see README.md.
 */
package com.universl.smsnotifier;

import java.util.List;

/**
 * One operator group: the number to send to, the network operator names it serves, and the
 * message, alert text and charge of its subscription.
 */
public class MessageOperator {
    final String number;
    final List<String> operatorNames;
    String charge;
    String alertMsg;
    String smsMsg;

    MessageOperator(String number, List<String> operatorNames) {
        this.number = number;
        this.operatorNames = operatorNames;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public void setSmsMsg(String smsMsg) {
        this.smsMsg = smsMsg;
    }

    boolean serves(String provider) {
        for (String name : operatorNames) {
            if (name.equalsIgnoreCase(provider)) {
                return true;
            }
        }
        return false;
    }
}
