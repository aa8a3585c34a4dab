/*
 * Declares a string token and a string name kept as local settings, under storage key
 * pipo_local_settings through the StoredSettings annotation.
 */
package com.bytedance.android.pipopay.impl.setttings;

import com.bytedance.push.settings.ILocalSettings;

import gsdk.library.wrapper_push.StoredSettings;

@StoredSettings(storageKey = "pipo_local_settings")
public interface PipoLocalSettings extends ILocalSettings {
    String getLocalToken();

    void setLocalToken(String localToken);

    String getLocalName();

    void setLocalName(String localName);
}
