/*
 * Returns fixed device facts from android.os.Build and the system display metrics; the OS is
 * always the literal "Android".
 */
package com.bytedance.frameworks.gpm.util;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Brand, model, OS and screen of the device.
 */
public class DeviceUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOS() {
        return "Android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getResolution() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Width then height in pixels, for example "1080x2400".
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
