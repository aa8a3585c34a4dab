/*
 * Looks up this app's own package info on each call. A missing context or a failed lookup becomes
 * 0 or an empty string instead of an exception.
 */
package com.bytedance.frameworks.gpm.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The app's version from the package manager; 0 or empty without a context.
 */
public class APPUtil {

    private static PackageInfo info(Context context) {
        try {
            // Any exception from the package manager, such as an unknown package name, becomes
            // null here.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getBuildVersion(Context context) {
        PackageInfo info = context == null ? null : info(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = context == null ? null : info(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getSDKVersion() {
        // SDK_INT rendered as a decimal string.
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
