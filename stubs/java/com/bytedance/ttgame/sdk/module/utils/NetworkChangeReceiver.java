// Stands in for the GSDK utils: tells listeners whether the network is up.
package com.bytedance.ttgame.sdk.module.utils;

public class NetworkChangeReceiver {
    public interface INetworkAvailable {
        void isAvailable(boolean available);
    }
}
