// Stand-in for the publisher SDK's lifecycle entry (com.ya.sdk): takes the activity's lifecycle calls
// (logged) and answers that it does not run against the sandbox.
package com.ya.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import com.ya.sdk.log.YLog;

public class YaSDK {
    private static final YaSDK sInstance = new YaSDK();
    private final boolean mSandbox = false;

    public static YaSDK getInstance() {
        return sInstance;
    }

    public boolean isSANDBOX() {
        return mSandbox;
    }

    public void onCreate() { YLog.i("onCreate"); }

    public void onStart() { YLog.i("onStart"); }

    public void onRestart() { YLog.i("onRestart"); }

    public void onResume() { YLog.i("onResume"); }

    public void onPause() { YLog.i("onPause"); }

    public void onStop() { YLog.i("onStop"); }

    public void onDestroy() { YLog.i("onDestroy"); }

    public void onNewIntent(Intent intent) { YLog.i("onNewIntent " + intent); }

    public void onConfigurationChanged(Configuration newConfig) { YLog.i("onConfigurationChanged"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YLog.i("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        YLog.i("onRequestPermissionResult " + requestCode);
    }
}
