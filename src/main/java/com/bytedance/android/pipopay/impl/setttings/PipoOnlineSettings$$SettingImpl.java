/*
 * Implements the online settings by reading and writing two keys, restore_settings and
 * pipo_process_settings, in a SettingsStorage passed to the constructor. The restore value is kept
 * as a string and turned into a JSONObject, and back, by a JsonObjectConverter taken from the
 * shared InstanceCache, with this class's own creator supplying the instance. Writes go through a
 * SharedPreferences editor followed by apply. Every method does nothing, or returns its default,
 * when the storage is null.
 */
package com.bytedance.android.pipopay.impl.setttings;

import android.content.Context;
import android.content.SharedPreferences;

import gsdk.library.tt_sdk_pay_impl.JsonObjectConverter;
import gsdk.library.wrapper_push.InstanceCache;
import gsdk.library.wrapper_push.InstanceCreator;
import gsdk.library.wrapper_push.JsonValues;
import gsdk.library.wrapper_push.SettingsStorage;
import gsdk.library.wrapper_push.ValueChangedListener;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PipoOnlineSettings$$SettingImpl implements PipoOnlineSettings {
    private final ConcurrentHashMap<String, Object> objectCache = new ConcurrentHashMap();
    // Supplies converter instances to the shared instance cache
    private final InstanceCreator instanceCreator = new InstanceCreator() {
        @Override
        public <T> T create(Class<T> cls) {
            // Only the JSON converter can be built here; a request for any other class gets null.
            return cls == JsonObjectConverter.class ? (T) new JsonObjectConverter() : null;
        }
    };
    private final ConcurrentHashMap<String, Object> pendingCache = new ConcurrentHashMap();
    private SettingsStorage settingsStore;

    public PipoOnlineSettings$$SettingImpl(SettingsStorage store) {
        this.settingsStore = store;
    }

    /**
     * Returns null when there is no storage or the key was never written; otherwise the stored
     * string is parsed into a JSONObject.
     */
    @Override
    public JSONObject getRestoreSettings() {
        SettingsStorage store = this.settingsStore;
        JSONObject restoreSettings = null;
        if (store != null && store.contains("restore_settings")) {
            String value = this.settingsStore.getString("restore_settings");
            restoreSettings = InstanceCache.get(JsonObjectConverter.class, this.instanceCreator).parse(value);
        }
        return restoreSettings;
    }

    /**
     * Defaults to true when there is no storage or the key is absent, so the flag reads as on
     * until a false is written.
     */
    @Override
    public boolean isProcessSettings() {
        SettingsStorage store = this.settingsStore;
        return (store == null || !store.contains("pipo_process_settings")) ? true : this.settingsStore.getBoolean("pipo_process_settings");
    }

    @Override
    public void setRestoreSettings(JSONObject restoreSettings) {
        SettingsStorage store = this.settingsStore;
        if (store != null) {
            SharedPreferences.Editor editor = store.edit();
            editor.putString("restore_settings", InstanceCache.get(JsonObjectConverter.class, this.instanceCreator).serialize(restoreSettings));
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this sees the new value.
            editor.apply();
        }
    }

    @Override
    public void setProcessSettings(boolean processSettings) {
        SettingsStorage store = this.settingsStore;
        if (store != null) {
            SharedPreferences.Editor editor = store.edit();
            editor.putBoolean("pipo_process_settings", processSettings);
            editor.apply();
        }
    }

    /**
     * Copies only the two known keys from the given JSON; other keys are ignored and keys the
     * payload lacks keep their stored values. The restore value is stored as its raw string, while
     * setRestoreSettings serializes it through the converter first.
     */
    @Override
    public void updateSettings(Context context, JSONObject settings) {
        if (settings != null) {
            SettingsStorage store = this.settingsStore;
            if (store != null) {
                SharedPreferences.Editor editor = store.edit();
                if (settings != null) {
                    if (settings.has("restore_settings")) {
                        editor.putString("restore_settings", settings.optString("restore_settings"));
                    }
                    if (settings.has("pipo_process_settings")) {
                        editor.putBoolean("pipo_process_settings", JsonValues.getBoolean(settings, "pipo_process_settings"));
                    }
                }
                // One apply covers both puts, so the two keys are written together.
                editor.apply();
            }
        }
    }

    /**
     * Registration is handed to the storage; without storage the listener is never registered and
     * gets no callbacks.
     */
    @Override
    public void registerValChanged(Context context, String name, String key, ValueChangedListener listener) {
        SettingsStorage store = this.settingsStore;
        if (store != null) {
            store.registerValChanged(context, name, key, listener);
        }
    }

    @Override
    public void unregisterValChanged(ValueChangedListener listener) {
        SettingsStorage store = this.settingsStore;
        if (store != null) {
            store.unregisterValChanged(listener);
        }
    }
}
