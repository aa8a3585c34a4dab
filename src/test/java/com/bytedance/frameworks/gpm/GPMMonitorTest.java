/*
 * The monitor is configured with an uploader and a scene notifier that record into lists. The test
 * then runs one scene from start to report and checks what reached the uploader. Each upload is
 * recorded as the schema name, a space, then the JSON payload, and the assertions split the two
 * apart again. Of the scene calls, exactly two uploads are expected: the scene record and its
 * report.
 */
package com.bytedance.frameworks.gpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrilin.GameHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The monitor as the native side starts it (GPMMonitor.init with a config) after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class GPMMonitorTest {

    @Test
    public void sceneEndHandsReportToUploader() throws Exception {
        GameHost.launch();
        final List<String> uploads = new ArrayList<>();
        final List<String> scenes = new ArrayList<>();
        // The app values 42 and GPMConfig.Region.SG come back in the payload as aid and as the
        // region's ordinal.
        GPMConfig config = new GPMConfig().setSwitch(false, true, true, true).setInterval(1, 1, 1)
                .setApp(42, GPMConfig.Region.SG, true)
                .setUploader((data, sch) -> uploads.add(sch + " " + data))
                .setSceneNotifier(new GPMConfig.SceneNotifier() {
                    public void notifySceneStart(String scene, String sessionId) { scenes.add("start " + sessionId); }
                    public void notifySceneEnd(String scene, String sessionId) { scenes.add("end " + sessionId); }
                });
        GPMMonitor.init(RuntimeEnvironment.getApplication(), config);
        // Global info set before the scene is expected under "global" in the scene's payload.
        GPMMonitor.logGlobalInfo("channel", "gp");

        GPMMonitor.logSceneStart("login");
        GPMMonitor.logSceneInfo("login", "step", 3);
        GPMMonitor.logSceneEnd("login", true);
        GPMMonitor.logSceneReport("login", Collections.singletonMap("cost", 12));

        // Four scene calls yield two uploads, in order: the "sdk_scene" record, then the
        // "sdk_scene_report".
        assertEquals(2, uploads.size());
        assertTrue(uploads.get(0).startsWith("sdk_scene {"));
        JSONObject scene = new JSONObject(uploads.get(0).substring("sdk_scene ".length()));
        assertEquals("login", scene.getString("session"));
        assertEquals(42, scene.getInt("aid"));
        assertEquals(GPMConfig.Region.SG.ordinal(), scene.getInt("region"));
        assertEquals(3, scene.getJSONObject("info").getInt("step"));
        assertEquals(1, scene.getJSONObject("global").getInt("is_test"));
        assertEquals("gp", scene.getJSONObject("global").getString("channel"));
        assertTrue(scene.getBoolean("success"));
        // The start and end snapshots hold readings that vary from run to run, so the test checks
        // only that cpu is present and that the thread count is positive.
        assertTrue(scene.getJSONObject("start").has("cpu"));
        assertTrue(scene.getJSONObject("end").getInt("thread_count") > 0);
        JSONObject report = new JSONObject(uploads.get(1).substring("sdk_scene_report ".length()));
        assertEquals(12, report.getJSONObject("report").getInt("cost"));
        assertEquals("[start login, end login]", scenes.toString());
    }
}
