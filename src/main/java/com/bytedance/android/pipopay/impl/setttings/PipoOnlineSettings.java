/*
 * Declares two online settings, a restore-settings JSON object and a process-settings flag, stored
 * under key pipo_online_settings through the StoredSettings annotation.
 */
package com.bytedance.android.pipopay.impl.setttings;

import com.bytedance.push.settings.ISettings;

import gsdk.library.wrapper_push.StoredSettings;

import org.json.JSONObject;

@StoredSettings(storageKey = "pipo_online_settings")
public interface PipoOnlineSettings extends ISettings {
    JSONObject getRestoreSettings();

    void setRestoreSettings(JSONObject restoreSettings);

    void setProcessSettings(boolean processSettings);

    boolean isProcessSettings();
}
