// Stands in for the settings manager library: fetches the A/B settings through the request service
// and keeps them in the preferences the provider offers (plain preferences when it offers none).
package gsdk.library.wrapper_settings_manager;

import android.content.Context;
import android.content.SharedPreferences;

public class AbSettingsManager {
    public static final String STORE = "abtest_settings";
    private static Context context;
    private static o provider;
    private static j request;

    public static void init(Context appContext, o prefsProvider, j requestService) {
        context = appContext;
        provider = prefsProvider;
        request = requestService;
        new Thread(AbSettingsManager::update).start();
    }

    private static synchronized void update() {
        k result = request.a();
        if (result == null || !result.a) {
            return;
        }
        SharedPreferences prefs = provider.a(context, STORE, Context.MODE_PRIVATE, true);
        if (prefs == null) {
            prefs = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        }
        prefs.edit().putString("settings", result.b.a.toString()).putString("vid_infos", String.valueOf(result.c)).apply();
    }
}
