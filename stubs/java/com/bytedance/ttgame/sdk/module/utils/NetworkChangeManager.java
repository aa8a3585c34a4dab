// Stands in for the GSDK utils: keeps the listeners for network changes.
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NetworkChangeManager {
    private static final NetworkChangeManager INSTANCE = new NetworkChangeManager();
    private final List<NetworkChangeReceiver.INetworkAvailable> listeners = new ArrayList<>();

    public static NetworkChangeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context, NetworkChangeReceiver.INetworkAvailable listener) {
        listeners.add(listener);
    }
}
