/*
 * Stand-in for the carrier SMS-subscription library com.universl.smsnotifier (a billing service that
 * is not served by any package registry). Written from the app's calls only; see README.md.
 */
package com.universl.smsnotifier;

import android.Manifest;
import android.content.Context;
import android.telephony.SmsManager;

import java.util.List;

/**
 * Subscribes by sending the operator's message as an SMS to its number.
 */
public class AppSMSSender extends SMSSender {

    public AppSMSSender(Context context, List<MessageOperator> operators, Param param) {
        super(context, operators, param, Manifest.permission.SEND_SMS);
    }

    @Override
    void send(MessageOperator operator) {
        SmsManager.getDefault().sendTextMessage(operator.number, null, operator.smsMsg, null, null);
    }
}
