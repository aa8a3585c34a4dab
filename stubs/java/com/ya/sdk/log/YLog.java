// Stand-in for the publisher SDK's log (com.ya.sdk.log).
package com.ya.sdk.log;

import android.util.Log;

public class YLog {
    public static void i(String msg) {
        Log.i("YaSDK", msg);
    }
}
