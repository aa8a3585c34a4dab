/*
 * Exercises the services the launch brings up, reached the way their callers reach them: crash
 * reporting, language and locale switching, the SSL error dialog of the web view client, log
 * writing with upload-file listing, and the page bridge's experiment calls. The @Before step
 * launches the host app for every test, so each one starts with booted services and a running
 * activity. Crash reports are read back from Npth's report list, newest last.
 */
package com.bytedance.ttgame.main.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.crash.Npth;
import com.bytedance.ttgame.main.internal.log.AlogUploadConsumer;
import com.bytedance.ttgame.main.internal.log.LogManager;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.zalrilin.GameHost;

import gsdk.library.wrapper_apm.vr;
import gsdk.library.wrapper_jsbridge.bo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The GSDK services that the start boots, reached as their callers reach them. */
@RunWith(RobolectricTestRunner.class)
public class GsdkCoreServicesTest {
    /**
     * Robolectric's application object, used as the base context whose locale is changed.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void launch() throws Exception {
        // The launched activity is kept as the WebView's context for the SSL dialog test.
        activity = GameHost.launch();
    }

    /**
     * Returns the newest report; with an empty list get(-1) throws IndexOutOfBoundsException, so
     * call it only after a report was made.
     */
    private static JSONObject lastReport() {
        List<JSONObject> reports = Npth.getReports();
        return reports.get(reports.size() - 1);
    }

    @Test
    public void crashTaskInitsNpthAndReportsCarryTagsSceneAndEmulatorData() throws Exception {
        // Booting must have initialised crash collection with non-debug settings and the
        // configured Java and native crash upload URLs.
        assertTrue(Npth.isInit());
        assertEquals("https://crash-us.primary.example/monitor/collect/c/crash", Npth.getConfigManager().getJavaCrashUploadUrl());
        assertEquals("https://crash-us.primary.example/monitor/collect/c/native_bin_crash", Npth.getConfigManager().getNativeCrashUrl());
        assertFalse(Npth.getConfigManager().isDebugMode());

        ICrashService crash = Rocket.getInstance().getComponent(ICrashService.class);
        // Tags, the scene and the script-stack callback are set before reporting so the next
        // report carries them; the callback's string ends up under script_stack.
        crash.addTags(Collections.singletonMap("server", "s1"));
        crash.addSceneTag("battle");
        crash.setScriptStackCallback(() -> "lua: main.lua:10");
        // This three-argument report is checked right away with no wait, so it must be recorded by
        // the time reportCrash returns.
        crash.reportCrash("bad state", "LuaError", "at main.lua:10");
        JSONObject report = lastReport();
        assertEquals("LuaError", report.getString("name"));
        assertEquals("bad state", report.getString("reason"));
        assertEquals("s1", report.getJSONObject("tags").getString("server"));
        JSONObject custom = report.getJSONObject("custom");
        assertEquals("battle", custom.getString("scene"));
        // Emulator data sits in the custom block as a string, "0" on this device.
        assertEquals("0", custom.getString("is_emulator"));
        assertEquals("lua: main.lua:10", report.getString("script_stack"));

        // The five-argument form also takes a filters map and a custom map, which show up under
        // filters and custom.
        crash.reportCrash("Crash2", "why", "stack2", Collections.singletonMap("f", "1"), Collections.singletonMap("c", "2"));
        // This form is not read at once: the latch's countDown is handed to vr.b().a and the
        // report is read only after it runs, with a 5 second cap so a stalled queue fails instead
        // of hanging.
        CountDownLatch done = new CountDownLatch(1);
        vr.b().a(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        report = lastReport();
        assertEquals("Crash2", report.getString("name"));
        assertEquals("1", report.getJSONObject("filters").getString("f"));
        assertEquals("2", report.getJSONObject("custom").getString("c"));
    }

    @Test
    public void changeContextLocaleGivesTheChosenLanguage() {
        // The first argument is null here; the language "ja" must then be reported and also
        // applied to a new context.
        Rocket.getInstance().changeLanguage(null, "ja");
        IMainInternalService main = Rocket.getInstance().getComponent(IMainInternalService.class);
        assertEquals("ja", main.getCurrentLanguage());
        assertEquals("ja", main.changeContextLocale(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void sslErrorDialogNeverLoadsThePage() {
        WebView view = new WebView(activity);
        IMainInternalService main = Rocket.getInstance().getComponent(IMainInternalService.class);

        // Robolectric shadow handlers record whether cancel or proceed was called, which is how
        // the outcome is checked.
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        // A null SslError is passed, and the client must still show the dialog that the next line
        // clicks.
        main.newSslWebViewClient().onReceivedSslError(view, handler, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the handler is inspected.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(handler).wasCancelCalled());
        assertFalse(shadowOf(handler).wasProceedCalled());

        // A fresh handler and client for the negative button keep the first handler's recorded
        // calls apart; either button must cancel and never proceed.
        SslErrorHandler other = Shadow.newInstanceOf(SslErrorHandler.class);
        main.newSslWebViewClient().onReceivedSslError(view, other, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(other).wasCancelCalled());
        assertFalse(shadowOf(other).wasProceedCalled());
    }

    @Test
    public void logWritesTagAndMessageAndTheUploadConsumerListsTheFiles() throws Exception {
        // The window opens one second before the write and closes one second after, so the file
        // written now falls inside it despite clock granularity.
        long start = System.currentTimeMillis() - 1000;
        // The test requires log to return 0 and upload to return true.
        assertEquals(0, LogManager.INSTANCE.log(IMainInternalService.LogLevel.WARN, "CoreTag", "disk almost full"));
        assertTrue(LogManager.INSTANCE.upload());

        List<String> files = new AlogUploadConsumer().getUploadFiles(start, System.currentTimeMillis() + 1000, new JSONObject());
        assertFalse(files.isEmpty());
        // The last listed file is taken as the one that holds this write.
        String text = new String(Files.readAllBytes(Paths.get(files.get(files.size() - 1))));
        // The file text doubles as the failure message, so a mismatch shows what was written.
        assertTrue(text, text.contains("CoreTag: disk almost full"));
    }

    @Test
    public void pageRegistersAnExperimentThenReadsItsValue() throws Exception {
        // The call goes through g_2.a.a with a method name and JSON parameters, as a page would
        // send them; registration supplies the default value "blue".
        bo registered = gsdk.library.wrapper_jsbridge.g_2.a.a("registerExperiments", new JSONObject()
                .put("key", "shop_color").put("owner", "ui").put("desc", "shop colour").put("defaultValue", "blue"));
        assertEquals(bo.SUCCESS, registered.code);
        bo value = gsdk.library.wrapper_jsbridge.g_2.a.a("getExperimentValue", new JSONObject().put("key", "shop_color"));
        // With no other value set for shop_color, reading it back yields the registered default
        // under result.
        assertEquals("blue", value.data.getString("result"));
    }
}
