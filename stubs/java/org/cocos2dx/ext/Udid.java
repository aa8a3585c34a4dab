// Stand-in for the Cocos2d-x engine extension's device id (org.cocos2dx.ext): the Android id, else a
// random UUID kept in the app's preferences.
package org.cocos2dx.ext;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.UUID;

public class Udid {
    public static String getUid() {
        Context context = Cocos2dxActivity.getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("udid", Context.MODE_PRIVATE);
        id = sp.getString("uid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uid", id).apply();
        }
        return id;
    }
}
