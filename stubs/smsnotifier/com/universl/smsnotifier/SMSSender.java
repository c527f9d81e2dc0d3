/*
 * Stand-in for the carrier SMS-subscription library com.universl.smsnotifier (a billing service that
 * is not served by any package registry). Written from the app's calls only; see README.md.
 */
package com.universl.smsnotifier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Asks the user to subscribe and, on yes, delivers the operator's message. Without the needed
 * permission it first asks for it with request code 101; the activity retries on a grant.
 */
public abstract class SMSSender {
    static final int PERMISSION_REQUEST_CODE = 101;
    final Context context;
    final List<MessageOperator> operators;
    final Param param;
    private final String permission;

    SMSSender(Context context, List<MessageOperator> operators, Param param, String permission) {
        this.context = context;
        this.operators = operators;
        this.param = param;
        this.permission = permission;
    }

    /**
     * Shows the prompt of the given operator or, when it is null, of the one that serves the
     * phone's network operator; with no such operator nothing is shown.
     */
    public void smsNotify(MessageOperator operator, String appName) {
        if (operator == null) {
            String provider = SMSNotifireUtils.getServiceProvider(context);
            for (MessageOperator candidate : operators) {
                if (candidate.serves(provider)) {
                    operator = candidate;
                    break;
                }
            }
        }
        if (operator == null) {
            return;
        }
        final MessageOperator chosen = operator;
        new AlertDialog.Builder(context)
                .setTitle(appName)
                .setMessage(chosen.alertMsg + "\n" + chosen.charge)
                .setPositiveButton(param.yes, (dialog, which) -> {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, PERMISSION_REQUEST_CODE);
                    } else {
                        send(chosen);
                    }
                })
                .setNegativeButton(param.no, (dialog, which) -> dialog.dismiss())
                .show();
    }

    abstract void send(MessageOperator operator);
}
