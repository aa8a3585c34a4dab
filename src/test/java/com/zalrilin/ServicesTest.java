/*
 * Sends each SDK service message through GameHost after a fresh launch, with the activity's
 * started-activity queue and the P2G messages emptied. It checks what reached the SDK components
 * returned by Rocket, what was started, shown or toasted, and what went back to the game. Some
 * tests reset static fields by reflection to act as a new process. The crash tests read the
 * reports collected by Npth.
 */
package com.zalrilin;

import static com.zalrilin.GameHost.send;
import static com.zalrilin.GameHost.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;


import com.bytedance.crash.Npth;
import com.bytedance.ttgame.module.cdkey.api.CDKeyInfo;
import com.bytedance.ttgame.module.cdkey.api.CDKeyService;
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.ShareService;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.zalrilin.academe.GSDKBridge;
import com.zalrilin.academe.GameActivity;
import com.zalrilin.academe.platform.oversea.PlatformOverseaActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The SDK services' messages (share, rating, translation, CD keys, web view, attribution, crash reports) delivered as the native side delivers them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private Activity activity;

    @Before
    public void launch() throws Exception {
        activity = GameHost.launch();
        // Intents started during launch are dropped, so the next one read is the test's own.
        shadowOf(activity).clearNextStartedActivities();
        Cocos2dxHelper.sentMessages.clear();
    }

    @Test
    public void shareLinkAndImageReachTheShareServiceAndAnswer() throws Exception {
        ShareService share = (ShareService) Rocket.getInstance().getComponent(IShareService.class);
        send("gsdkShareLink", "{\"title\":\"T\",\"content\":\"C\",\"link\":\"https://l.example/\","
                + "\"imageUrl\":\"https://i.example/a.png\",\"shareChannel\":\"line\"}");
        // The share call carries the running activity itself.
        assertSame(activity, share.lastData.activity);
        TTShareContentModel model = share.lastData.shareContentModel;
        assertEquals(Arrays.asList("T", "C", "https://l.example/", "https://i.example/a.png"),
                Arrays.asList(model.title, model.desc, model.webPageUrl, model.imageUrl));
        assertEquals(TTShareContentType.H5, model.shareContentType);
        // shareChannel line maps to TTShareItemType.LINE.
        assertEquals(TTShareItemType.LINE, model.shareType);

        send("gsdkShareImage", "{\"imagePath\":\"/sdcard/shot.png\",\"shareChannel\":\"unknown\"}");
        model = share.lastData.shareContentModel;
        assertEquals("/sdcard/shot.png", model.imageUrl);
        assertEquals(TTShareContentType.IMAGE, model.shareContentType);
        // An unrecognised channel falls back to TTShareItemType.FACEBOOK.
        assertEquals(TTShareItemType.FACEBOOK, model.shareType);
        // Both shares answer onShareResult with success false.
        assertEquals(Arrays.asList("{\"success\":false}", "{\"success\":false}"), sent("onShareResult"));
    }

    @Test
    public void shareGameLogSendsTheFileThroughTheProviderOrToastsAMissingOne() throws Exception {
        File log = new File(activity.getFilesDir(), "game.log");
        Files.write(log.toPath(), "log".getBytes());
        // The body is built with JSONObject so any characters in the path are escaped.
        send("shareGameLog", new JSONObject().put("filePath", log.getPath()).toString());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The file goes out through the package's .BRProvider authority, which resolves only
        // because launch installs the providers.
        assertEquals(activity.getPackageName() + ".BRProvider", uri.getAuthority());

        send("shareGameLog", "{\"filePath\":\"/nowhere/game.log\"}");
        // A missing file shows a toast of its path after "2:".
        assertEquals("2:/nowhere/game.log", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingPraiseOpensTheStorePage() throws Exception {
        send("showRatingBox", "{}");
        // The dialog's show callback shows a toast of its own name.
        assertEquals("IRatingDialogCallback.onDialogShow", ShadowToast.getTextOfLatestToast());
        send("onRatingBoxPraise", "{}");
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        // The market URI names this package, and the intent is tied to the store's package.
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void translateRepliesWithMd5ModeAndOutput() throws Exception {
        send("translate", "{\"md5\":\"abc\",\"text\":\"<b>hi</b>\",\"mode\":2,\"lang\":\"fr\"}");
        JSONObject reply = new JSONObject(sent("onTranslateReply").get(0));
        assertEquals("abc", reply.getString("md5"));
        assertEquals(2, reply.getInt("mode"));
        // The output is the input text unchanged, markup included.
        assertEquals("<b>hi</b>", reply.getString("output"));

        // In a new process a translation asked before the SDK init answers waits for it.
        Field bridge = GSDKBridge.class.getDeclaredField("sInstance");
        bridge.setAccessible(true);
        bridge.set(null, null);
        send("translate", "{\"md5\":\"def\",\"text\":\"hi\",\"mode\":0,\"lang\":\"fr\"}");
        // Still only one reply: the second request waits instead of answering.
        assertEquals(1, sent("onTranslateReply").size());
        GSDKBridge.getInstance().init(RuntimeEnvironment.getApplication()); // as GameApplication.onCreate does
        GameHost.settle();
        // Once init has run, the waiting request is answered.
        assertEquals("def", new JSONObject(sent("onTranslateReply").get(1)).getString("md5"));
    }

    @Test
    public void cdKeyExchangeHandsTheServerAsAreaAndTheRoleAsRole() throws Exception {
        send("sendCDKeyExchange", "{\"cdkey\":\"K1\",\"roleId\":\"R7\",\"serverId\":\"S3\"}");
        CDKeyInfo info = ((CDKeyService) Rocket.getInstance().getComponent(ICDKeyService.class)).lastInfo;
        // serverId S3 becomes the area, and roleId R7 the role.
        assertEquals(Arrays.asList("K1", "S3", "R7"), Arrays.asList(info.cdKey, info.areaId, info.roleId));
        JSONObject result = new JSONObject(sent("onCDKeyExchangeResult").get(0));
        assertFalse(result.getBoolean("success"));
        // The exchange answers with failure and result code -1.
        assertEquals(-1, result.getInt("resultCode"));
    }

    @Test
    public void openURLInSdkWebViewShowsThePage() throws Exception {
        send("openURLInSdkWebView", "{\"url\":\"https://example.com/notice\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The web view is the first child of the dialog's content view.
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void unchangedAttributionIsSentOnce() throws Exception {
        Field stored = GameActivity.class.getDeclaredField("mAdjustParams");
        stored.setAccessible(true);
        // Clearing the stored params makes the first call count as a change and send them.
        stored.set(null, null);
        ((GameActivity) activity).initAdjustParams();
        GameHost.settle();
        ((GameActivity) activity).initAdjustParams();
        GameHost.settle();
        // The second call finds the same params and sends nothing, so there is one message, with
        // network Organic.
        List<String> params = sent("onSendAdjustParams");
        assertEquals(1, params.size());
        assertEquals("Organic", new JSONObject(params.get(0)).getString("network"));
    }

    @Test
    public void crashReportCarriesTheCustomParamsAndTheAuthIPTag() throws Exception {
        // The auth IP becomes a tag on later crash reports.
        send("SetAuthIP", "{\"authIP\":\"10.1.2.3\"}");
        PlatformOverseaActivity.addUserValueCrashReport_("scene", "battle");
        PlatformOverseaActivity.addUserValueCrashReport_("gone", "x");
        // A removed value does not appear in the report's custom map.
        PlatformOverseaActivity.removeUserValueCrashReport_("gone");
        PlatformOverseaActivity.setUserIdCrashReport_("u42");
        PlatformOverseaActivity.setAppChannelCrashReport_("gp");
        PlatformOverseaActivity.setAppVersionCrashReport_("1.2");
        // Type 3 and category lua form the name reason:3_lua, while the message and traceback
        // become reason and stack with their prefixes.
        PlatformOverseaActivity.reportExceptionCrashReport_(3, "lua", "boom", "at f()", false);
        GameHost.settle();
        List<JSONObject> reports = Npth.getReports();
        // The newest report is last in the list.
        JSONObject report = reports.get(reports.size() - 1);
        assertEquals(Arrays.asList("reason:3_lua", "message:boom", "traceback:at f()"),
                Arrays.asList(report.getString("name"), report.getString("reason"), report.getString("stack")));
        JSONObject custom = report.getJSONObject("custom");
        assertEquals(Arrays.asList("battle", "u42", "gp", "1.2"), Arrays.asList(custom.getString("scene"),
                custom.getString("userId"), custom.getString("channel"), custom.getString("version")));
        assertFalse(custom.has("gone"));
        assertEquals("10.1.2.3", report.getJSONObject("tags").getString("AuthIP"));
    }

    @Test
    public void javaBuglyTestGivesAJavaCrashReport() throws Exception {
        send("javaBuglyTest", "{}");
        List<JSONObject> reports = Npth.getReports();
        JSONObject report = reports.get(reports.size() - 1);
        assertEquals(Arrays.asList("JAVA", "java.lang.ArithmeticException"),
                Arrays.asList(report.getString("crash_type"), report.getString("name")));
        // The report's custom map gives is_emulator as "0".
        assertEquals("0", report.getJSONObject("custom").getString("is_emulator"));
    }

    @Test
    public void testFaceBookBusinessPrintsAPausedCampaign() throws Exception {
        // System.out is swapped to capture what the message prints, and the finally block puts it
        // back even if send throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            send("TestFaceBookBusiness", "{}");
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        // The printed text is the assertion message, so a failure shows what was printed.
        assertTrue(text, text.contains("\"name\":\"Java SDK Test Campaign\"") && text.contains("\"spend_cap\":10000")
                && text.contains("\"status\":\"VALUE_PAUSED\""));
    }
}
