// Stands in for the GSDK utils: network changes are not watched here, so no listener is told of one.
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;

public class NetworkChangeManager {
    private static final NetworkChangeManager INSTANCE = new NetworkChangeManager();

    public static NetworkChangeManager getInstance() {
        return INSTANCE;
    }

    public void register(Context context, NetworkChangeReceiver.INetworkAvailable listener) {
    }
}
