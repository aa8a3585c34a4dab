// Stand-in for the Cocos2d-x engine extension's device info (org.cocos2dx.ext): the handset's maker and model.
package org.cocos2dx.ext;

import android.os.Build;

public class Device {
    public static String getHandSetInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
