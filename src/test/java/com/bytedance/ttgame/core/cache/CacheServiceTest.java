package com.bytedance.ttgame.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

import gsdk.impl.core.DEFAULT.ConfigManager2;
import gsdk.impl.core.DEFAULT.InitConfig;
import gsdk.impl.core.DEFAULT.KevaStorage;
import gsdk.impl.core.DEFAULT.ProcessAwareStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ICacheService cache;

    @Before
    public void setUp() {
        ModuleManager.INSTANCE.init(context);
        cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        cache.init(context);
    }

    @Test
    public void valuesReadBackPerRepoAndFromANewInstance() {
        cache.putString("repo_a", "name", "x");
        cache.putInt("repo_b", "count", 7);
        assertEquals("x", cache.getString("repo_a", "name", "d"));
        assertEquals("d", cache.getString("repo_b", "name", "d"));

        CacheService again = new CacheService();
        again.init(context);
        assertEquals("x", again.getString("repo_a", "name", "d"));
        assertEquals(Integer.valueOf(7), again.getInt("repo_b", "count", 0));
    }

    @Test
    public void updateStoresRemoteConfigsCallsEarlierListenersAndDropsOfflineKeys() throws Exception {
        ConfigManager2.getInitialized().set(false);
        cache.putString(ICacheService.REMOTE_CONFIG, "offline", "old");
        CountDownLatch heard = new CountDownLatch(2);
        cache.addRemoteUpdateListener("sdk_int", heard::countDown, false);
        cache.addRemoteUpdateListener("never_sent", heard::countDown, false);

        cache.update();

        assertTrue(heard.await(5, TimeUnit.SECONDS));
        assertEquals(42, cache.optInt("sdk_int", 0));
        assertTrue(cache.optBoolean("sdk_flag", false));
        assertEquals(1, cache.optJsonObject("app_obj").optInt("a"));
        assertEquals(5, cache.optInt("sdk_flag", 5));
        assertFalse(cache.contains("offline"));
    }

    @Test
    public void subProcessRepositoryAsksTheProvider() {
        ConfigManager2.getInitialized().set(true);
        ProcessAwareStorage storage = ProcessAwareStorage.Companion.getInstance();
        storage.initialize(context, new InitConfig.Builder().setMainProcess(false).setConfigSource(new KevaStorage()).build());
        boolean[] heard = {false};
        storage.addRemoteUpdateListener("k", () -> heard[0] = true, false);
        assertTrue(heard[0]);
    }
}
