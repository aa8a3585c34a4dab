/*
 * The test starts the host and obtains the settings through SettingsManager, then checks the empty
 * defaults. It writes a JSON object and reads it back through a second obtain. Finally it feeds
 * updateSettings a server JSON that holds both keys, and checks the new values and the change
 * callback.
 */
package com.bytedance.android.pipopay.impl.setttings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.push.settings.SettingsManager;
import com.zalrilin.GameHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay settings that the start joins to the config cache, as Rocket obtains them. */
@RunWith(RobolectricTestRunner.class)
public class PipoOnlineSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void restoreSettingsRoundTripAndUpdateCopiesBothKeys() throws Exception {
        GameHost.launch();
        PipoOnlineSettings settings = SettingsManager.obtain(context, PipoOnlineSettings.class);
        assertNull(settings.getRestoreSettings());
        assertTrue(settings.isProcessSettings());

        settings.setRestoreSettings(new JSONObject().put("order", "o1"));
        // The value is read through a second obtain call rather than the reference that wrote it.
        assertEquals("o1", SettingsManager.obtain(context, PipoOnlineSettings.class).getRestoreSettings().getString("order"));

        // A one-element array lets the lambda record the key, since Java lambdas can only capture
        // effectively final locals.
        String[] heard = {null};
        settings.registerValChanged(context, "pipo_online_settings", "pipo_process_settings", key -> heard[0] = key);
        // restore_settings arrives as JSON text rather than an object, and getRestoreSettings is
        // expected to return it parsed.
        settings.updateSettings(context, new JSONObject().put("restore_settings", "{\"order\":\"o2\"}").put("pipo_process_settings", false));
        assertEquals("o2", settings.getRestoreSettings().getString("order"));
        assertFalse(settings.isProcessSettings());
        assertEquals("pipo_process_settings", heard[0]);
    }
}
