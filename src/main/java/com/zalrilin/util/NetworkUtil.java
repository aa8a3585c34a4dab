/*
 * Reports whether a network is connected and maps the active network to a coarse generation code,
 * using ConnectivityManager's active network info.
 */
package com.zalrilin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's network state.
 */
public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        // A null context counts as no network.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 0 no network, 1 wifi, 2/3/4/5 a 2G/3G/4G/5G mobile network. */
    public static int getMobileNetType(Context context) {
        if (!isNetworkAvailable(context)) {
            return 0;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            // Any connected non-mobile network, not only wifi, returns 1.
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            // LTE is the only subtype reported as 4, and NR the only one reported as 5.
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                // Every other subtype, including unknown ones, counts as 3; e.g. HSPA gives 3.
                return 3;
        }
    }
}
