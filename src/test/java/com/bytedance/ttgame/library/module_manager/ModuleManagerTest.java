/*
 * Checks that Rocket's component lookup, once GameHost.launch has run, hands out one shared
 * CacheService for ICacheService, answers null for an interface with no registered implementation,
 * and reads the app id through IRocketApi.
 */
package com.bytedance.ttgame.library.module_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.ttgame.core.cache.CacheService;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.zalrilin.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Services found through assets/g/services, meta data through assets/g/metadata. */
@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {
    @Test
    public void getComponentGivesTheProjectsImplementationOnce() throws Exception {
        GameHost.launch();
        Application app = RuntimeEnvironment.getApplication();
        ICacheService cache = Rocket.getInstance().getComponent(ICacheService.class);
        assertTrue(cache instanceof CacheService);
        // assertSame, not assertEquals: a second lookup must return the very same instance, not a
        // new one.
        assertSame(cache, Rocket.getInstance().getComponent(ICacheService.class));
        // No asset lists an implementation of the bare IService.
        assertNull(Rocket.getInstance().getComponent(IService.class));
        // The app id is read through the IRocketApi component with the application as context and
        // must match this exact string.
        assertEquals("YOUR_APP_ID", Rocket.getInstance().getComponent(IRocketApi.class).getAppId(app));
    }
}
