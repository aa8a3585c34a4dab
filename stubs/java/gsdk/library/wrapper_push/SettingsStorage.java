// Stands in for the push library's settings types: a settings interface's values in one
// SharedPreferences file, with listeners told when a watched key changes.
package gsdk.library.wrapper_push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SettingsStorage {
    private final SharedPreferences prefs;
    private final Map<ValueChangedListener, SharedPreferences.OnSharedPreferenceChangeListener> watchers = new HashMap<>();

    public SettingsStorage(Context context, String storageKey) {
        prefs = context.getSharedPreferences(storageKey, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public synchronized void registerValChanged(Context context, String name, String key, ValueChangedListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener watcher = (p, changed) -> {
            if (key.equals(changed)) {
                listener.onValueChanged(changed);
            }
        };
        watchers.put(listener, watcher);
        prefs.registerOnSharedPreferenceChangeListener(watcher);
    }

    public synchronized void unregisterValChanged(ValueChangedListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener watcher = watchers.remove(listener);
        if (watcher != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(watcher);
        }
    }
}
