/*
 * Stand-in for the carrier SMS-subscription library com.universl.smsnotifier (a billing service that
 * is not served by any package registry). Written from the app's calls only; see README.md.
 */
package com.universl.smsnotifier;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Subscribes by dialling the operator's message as a USSD code.
 */
public class USSDDialer extends SMSSender {

    public USSDDialer(Context context, List<MessageOperator> operators, Param param) {
        super(context, operators, param, Manifest.permission.CALL_PHONE);
    }

    @Override
    void send(MessageOperator operator) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(operator.smsMsg))));
    }
}
