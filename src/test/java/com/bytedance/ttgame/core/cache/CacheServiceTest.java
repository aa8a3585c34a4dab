/*
 * Each test starts the host so the cache component exists, then drives it through the component
 * interface. The tests cover per-repo storage and remote configs stored by the start-up update and
 * pruned by a later one. They also cover the sub-process listener gate on the shared initialized
 * flag, the A/B settings the start-up keeps, and the fast-preferences switch.
 */
package com.bytedance.ttgame.core.cache;

import static com.zalrilin.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.zalrilin.GameHost;

import gsdk.impl.core.DEFAULT.ConfigListener;
import gsdk.impl.core.DEFAULT.InitConfig;
import gsdk.impl.core.DEFAULT.KevaStorage;
import gsdk.impl.core.DEFAULT.MainProcessConfigManager;
import gsdk.impl.core.DEFAULT.SubProcessConfigManager;
import gsdk.impl.main.DEFAULT.FastSharedPreferencesProvider;
import gsdk.library.wrapper_settings_manager.AbSettingsManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config cache the app's start readies and updates, and the A/B settings it keeps there. */
@RunWith(RobolectricTestRunner.class)
public class CacheServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ICacheService cache;

    @Before
    public void setUp() throws Exception {
        GameHost.launch();
        cache = Rocket.getInstance().getComponent(ICacheService.class);
    }

    @Test
    public void valuesReadBackPerRepo() {
        cache.putString("repo_a", "name", "x");
        cache.putInt("repo_b", "count", 7);
        assertEquals("x", cache.getString("repo_a", "name", "d"));
        // A key stored in one repo is not visible from another, so the default comes back.
        assertEquals("d", cache.getString("repo_b", "name", "d"));
        assertEquals(Integer.valueOf(7), cache.getInt("repo_b", "count", 0));
    }

    @Test
    public void startStoresRemoteConfigsAndALaterUpdateDropsOfflineKeys() throws Exception {
        // The start-up update runs on a background executor, so the test polls until the value
        // appears before reading the others.
        waitFor(() -> cache.optInt("sdk_int", 0) == 42);
        assertTrue(cache.optBoolean("sdk_flag", false));
        assertEquals(1, cache.optJsonObject("app_obj").optInt("a"));
        // sdk_flag holds a boolean, so reading it as an int yields the default 5.
        assertEquals(5, cache.optInt("sdk_flag", 5));
        assertEquals("none", cache.optString("absent_key", "none"));

        // A key written straight into the remote repo that no response contains is what the next
        // update deletes. waitFor polls because update returns before pruning happens.
        cache.putString(ICacheService.REMOTE_CONFIG, "offline", "old");
        cache.update();
        waitFor(() -> !cache.contains("offline"));
        assertEquals(42, cache.optInt("sdk_int", 0));
    }

    @Test
    public void subProcessListenerWaitsUntilTheProviderSaysTheFirstUpdateIsDone() {
        SubProcessConfigManager sub = new SubProcessConfigManager(context,
                new InitConfig.Builder().setMainProcess(false).setConfigSource(new KevaStorage()).build());
        boolean[] heard = {false};
        ConfigListener listener = new ConfigListener(() -> heard[0] = true, false);
        // The same listener is added twice: while the shared flag is false it is not called, and
        // after the flag is set to true the second add calls it at once.
        MainProcessConfigManager.getInitialized().set(false);
        sub.addRemoteConfigListener("k", listener);
        assertFalse(heard[0]);
        MainProcessConfigManager.getInitialized().set(true);
        sub.addRemoteConfigListener("k", listener);
        assertTrue(heard[0]);
    }

    @Test
    public void startKeepsTheServersAbSettingsInTheFastPreferences() throws Exception {
        // The test polls until the start-up has written the settings JSON text under
        // AbSettingsManager.STORE.
        waitFor(() -> !cache.getString(AbSettingsManager.STORE, "settings", "").isEmpty());
        assertEquals("b", new JSONObject(cache.getString(AbSettingsManager.STORE, "settings", "")).optString("ab_group"));
        assertEquals("2", new JSONObject(cache.getString(AbSettingsManager.STORE, "vid_infos", "")).optString("v1"));
    }

    @Test
    public void fastPreferencesOnlyForNewValuesAndWhileTheSwitchIsOn() {
        // Both calls to a are expected to return null: the first with its last argument false, the
        // second with it true after the switch below is stored as off.
        assertNull(new FastSharedPreferencesProvider().a(context, "fast", 0, false));
        // Stores the crash setting with switch_thread_fast_settings set to false into the remote
        // repo before the second call.
        cache.putString(ICacheService.REMOTE_CONFIG, "godzilla_crash_setting", "{\"switch\":{\"switch_thread_fast_settings\":false}}");
        assertNull(new FastSharedPreferencesProvider().a(context, "fast", 0, true));
    }
}
