/*
 * Classifies the current active network from the connectivity service.
 */
package com.bytedance.ttgame.downloader.NetworkStatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network tag handed to the native downloader: 'w' wifi, 'm' other connection, 'n' none.
 */
public class NetworkStatusUtils {

    public static char getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network that is not yet connected all
        // give 'n'.
        if (info == null || !info.isConnected()) {
            return 'n';
        }
        // Any connected type other than Wi-Fi, such as mobile or Ethernet, gives 'm'.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 'w' : 'm';
    }
}
