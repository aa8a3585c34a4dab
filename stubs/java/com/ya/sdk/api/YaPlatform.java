// Stand-in for the publisher SDK's platform API (com.ya.sdk.api): init succeeds, attribution answers an
// organic install (no ad network), and tracked events are logged.
package com.ya.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ya.sdk.log.YLog;

public class YaPlatform {
    private static final YaPlatform sInstance = new YaPlatform();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static YaPlatform getInstance() {
        return sInstance;
    }

    public void init(Activity activity, final IC4SDKListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.complete(true, null);
            }
        });
    }

    public void getAdjustAttribution(final IC4AdjustListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.complete(new IC4AdjustListener.AdjustParams());
            }
        });
    }

    public void onEventTrack(String name, String json) {
        YLog.i("onEventTrack " + name + " " + json);
    }
}
