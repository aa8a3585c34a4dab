// Stand-in for the publisher SDK's JSON helper (com.ya.sdk.utils), over Gson.
package com.ya.sdk.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
