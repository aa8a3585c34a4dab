package gsdk.impl.main.DEFAULT;

import static com.zalrilin.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.zalrilin.GameHost;

import gsdk.library.wrapper_settings_manager.AbSettingsManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 23: the A/B settings that the start fetches through SettingsRequestService and keeps through FastSharedPreferencesProvider. */
@RunWith(RobolectricTestRunner.class)
public class SettingsProvidersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ICacheService cache;

    @Before
    public void setUp() throws Exception {
        GameHost.launch();
        cache = Rocket.getInstance().getComponent(ICacheService.class);
    }

    @Test
    public void startKeepsTheServersAbSettingsInTheFastPreferences() throws Exception {
        waitFor(() -> !cache.getString(AbSettingsManager.STORE, "settings", "").isEmpty());
        assertEquals("b", new JSONObject(cache.getString(AbSettingsManager.STORE, "settings", "")).optString("ab_group"));
        assertEquals("2", new JSONObject(cache.getString(AbSettingsManager.STORE, "vid_infos", "")).optString("v1"));
    }

    @Test
    public void fastPreferencesOnlyForNewValuesAndWhileTheSwitchIsOn() {
        assertNull(new FastSharedPreferencesProvider().a(context, "fast", 0, false));
        cache.putString(ICacheService.REMOTE_CONFIG, "godzilla_crash_setting", "{\"switch\":{\"switch_thread_fast_settings\":false}}");
        assertNull(new FastSharedPreferencesProvider().a(context, "fast", 0, true));
    }
}
