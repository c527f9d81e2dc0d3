/*
 * Stand-in for the carrier SMS-subscription library com.universl.smsnotifier (a billing service that
 * is not served by any package registry). Written from the app's calls only; see README.md.
 */
package com.universl.smsnotifier;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SMSNotifireUtils {

    /**
     * The network operator name that the phone reports, e.g. "Mobitel"; "" when there is none.
     */
    public static String getServiceProvider(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
