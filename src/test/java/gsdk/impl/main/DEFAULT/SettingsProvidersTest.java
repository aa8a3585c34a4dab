package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.core.CoreInternalService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

import gsdk.library.wrapper_settings_manager.k;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsProvidersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ICacheService cache;

    @Before
    public void setUp() {
        ModuleManager.INSTANCE.init(context);
        CoreInternalService.init(context);
        cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        cache.init(context);
    }

    @Test
    public void fastPreferencesOnlyForNewValuesAndWhileTheSwitchIsOn() {
        FastSharedPreferencesProvider provider = new FastSharedPreferencesProvider();
        assertNull(provider.a(context, "fast", 0, false));
        SharedPreferences prefs = provider.a(context, "fast", 0, true);
        prefs.edit().putString("k", "v").apply();
        assertEquals("v", cache.getString("fast", "k", ""));

        cache.putString(ICacheService.REMOTE_CONFIG, "godzilla_crash_setting", "{\"switch\":{\"switch_thread_fast_settings\":false}}");
        assertNull(new FastSharedPreferencesProvider().a(context, "fast", 0, true));
    }

    @Test
    public void settingsRequestConvertsTheServerAnswer() {
        k result = new SettingsRequestService().a();
        assertTrue(result.a);
        assertEquals("b", result.b.a.optString("ab_group"));
        assertEquals("2", result.c.optString("v1"));
    }
}
