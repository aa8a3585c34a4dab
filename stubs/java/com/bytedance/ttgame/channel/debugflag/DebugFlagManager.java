// Stand-in for the GSDK debug flag: kept in the SDK preferences under debug_flag_open.
package com.bytedance.ttgame.channel.debugflag;

import android.content.Context;

import com.bytedance.ttgame.framework.module.util.SpUtil;

public class DebugFlagManager {
    private static final DebugFlagManager INSTANCE = new DebugFlagManager();
    private static final String KEY = "debug_flag_open";

    public static DebugFlagManager get() {
        return INSTANCE;
    }

    public void startDebug(Context context) {
        SpUtil.setSharedPreferences(KEY, true, context);
    }

    public void stopDebug(Context context) {
        SpUtil.setSharedPreferences(KEY, false, context);
    }
}
