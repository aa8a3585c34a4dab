// Stands in for the push library's settings types: settings the server updates.
package com.bytedance.push.settings;

import android.content.Context;

import gsdk.library.wrapper_push.ValueChangedListener;

import org.json.JSONObject;

public interface ISettings {
    void updateSettings(Context context, JSONObject settings);

    void registerValChanged(Context context, String name, String key, ValueChangedListener listener);

    void unregisterValChanged(ValueChangedListener listener);
}
