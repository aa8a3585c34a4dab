// Stands in for the push library's settings manager: hands out the generated implementation
// ("<interface>$$SettingImpl") of a settings interface over the storage its @StoredSettings names;
// the values live in that storage, so every instance sees the same values.
package com.bytedance.push.settings;

import android.content.Context;

import gsdk.library.wrapper_push.SettingsStorage;
import gsdk.library.wrapper_push.StoredSettings;

public class SettingsManager {
    @SuppressWarnings("unchecked")
    public static <T> T obtain(Context context, Class<T> settings) {
        String storageKey = settings.getAnnotation(StoredSettings.class).storageKey();
        try {
            return (T) Class.forName(settings.getName() + "$$SettingImpl").getConstructor(SettingsStorage.class)
                    .newInstance(new SettingsStorage(context, storageKey));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
