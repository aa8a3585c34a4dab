// Stand-in for the GSDK region helper: America is told by the device's country.
package com.bytedance.ttgame.sdk.module.utils;

import java.util.Locale;

public class I18nUtils {
    public static boolean isAmerica() {
        return "US".equals(Locale.getDefault().getCountry());
    }
}
