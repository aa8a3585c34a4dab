/*
 * Decides, for each requested preferences name, whether to return a FastSharedPreferences backed
 * by the cache service or null. The decision comes from a boolean switch inside cached crash
 * settings. The switch is looked up lazily, on the first call that gets past the postNewValue
 * check.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

import gsdk.library.wrapper_settings_manager.o;

import org.json.JSONObject;

import timber.log.Timber;

public class FastSharedPreferencesProvider implements o {
    private static final String LOG_TAG = "FastSharedPreferencesImpl";
    /**
     * Stays true unless the settings hold the switch with a false value.
     */
    private boolean fastSettingsEnabled = true;
    private volatile JSONObject settingsCache = null;

    /**
     * Synchronized, so the lazy lookup and the flag update run under the instance lock. A false
     * postNewValue returns null before any settings are read. If the cache service returns null,
     * settingsCache stays null and the lookup repeats on the next call.
     */
    @Override
    public synchronized SharedPreferences a(Context context, String name, int mode, boolean postNewValue) {
        if(!postNewValue) {
            return null;
        }
        // The fast-settings switch is read once from the cached crash settings
        if (this.settingsCache == null) {
            this.settingsCache = ModuleManager.INSTANCE.getService(ICacheService.class).optJsonObject("godzilla_crash_setting");
            // No stored settings, or a missing "switch" object or key, leaves fastSettingsEnabled at
            // its default of true.
            if (this.settingsCache != null && this.settingsCache.has("switch")) {
                JSONObject switchCache = this.settingsCache.optJSONObject("switch");
                if (switchCache != null && switchCache.has("switch_thread_fast_settings")) {
                    this.fastSettingsEnabled = switchCache.optBoolean("switch_thread_fast_settings", true);
                }
            }
        }
        if (this.fastSettingsEnabled) {
            Timber.tag(LOG_TAG).d("use fast sp for " + name);
            return new FastSharedPreferences(name, ModuleManager.INSTANCE.getService(ICacheService.class));
        }
        Timber.tag(LOG_TAG).d("close fast settings");
        return null;
    }
}
