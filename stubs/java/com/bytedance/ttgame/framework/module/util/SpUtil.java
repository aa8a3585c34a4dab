// Stand-in for the GSDK shared-preferences helper: one preferences file for the SDK's flags.
package com.bytedance.ttgame.framework.module.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static final String NAME = "gsdk_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setSharedPreferences(String key, String value, Context context) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void setSharedPreferences(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getSharedPreferences(String key, Context context, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
