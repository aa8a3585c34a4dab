/*
 * Checks the message bridge between the game and the Java side. Names registered with
 * Cocos2dxNativeMessageManager are called through GameHost.send, whose return value is the direct
 * answer, while messages the Java side sends back to the game are read with GameHost.sent. Setup
 * fixes the manufacturer and model before launching and clears sent messages, so each test sees
 * only the messages it caused. Tests change device state through Robolectric shadows, then check
 * answers about the device, connectivity broadcasts, URL opening and APK install, the back key,
 * app control and the notch height.
 */
package com.zalrilin;

import static com.zalrilin.GameHost.send;
import static com.zalrilin.GameHost.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;
import com.valradex.android.util.ZalrilinComm;
import com.zalrilin.academe.GameActivity;
import com.zalrilin.academe.RegisterSDKMsgHandler;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNativeMessageManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/** Messages delivered as native delivers them, to the app started as the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private Activity activity;

    @Before
    public void start() throws Exception {
        // getPlatformInfo and getPhoneModel must report the manufacturer and model set here.
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Phone X");
        activity = GameHost.launch();
        Cocos2dxHelper.sentMessages.clear();
    }

    @Test
    public void everyRegisteredNameReachesAPublicMethod() throws Exception {
        // mHandlers is private, so reflection reads the manager's map from message name to
        // handler.
        Field field = Cocos2dxNativeMessageManager.class.getDeclaredField("mHandlers");
        field.setAccessible(true);
        Map<?, ?> handlers = (Map<?, ?>) field.get(Cocos2dxNativeMessageManager.getInstance());
        int sdkHandlerNames = 0;
        for (Map.Entry<?, ?> entry : handlers.entrySet()) {
            Class<?> cls = entry.getValue().getClass();
            // Each name must match a public method of the same name that takes one String on its
            // handler's class; getMethod throws NoSuchMethodException when there is none, which
            // fails the test.
            assertTrue(entry.getKey().toString(), Modifier.isPublic(cls.getMethod(entry.getKey().toString(), String.class).getModifiers()));
            // Names served by the RegisterSDKMsgHandler singleton are counted by identity, not
            // equality.
            sdkHandlerNames += entry.getValue() == RegisterSDKMsgHandler.getInstance() ? 1 : 0;
        }
        assertEquals(81, sdkHandlerNames);
        // 81 names go to that handler and 47 to others, 128 in all, so adding or removing any
        // registration changes these counts.
        assertEquals(81 + 47, handlers.size());
        // Two spot checks that direct answers come back as JSON with the expected key.
        assertTrue(new JSONObject(send("getUserInfo", "{}")).has("sessionId"));
        assertTrue(new JSONObject(send("getPUID", "{}")).has("puid"));
    }

    @Test
    public void deviceInformationAnswersFromTheDevice() throws Exception {
        assertEquals(activity.getPackageName(), new JSONObject(send("getPackageName", "{}")).getString("packageName"));
        // The platform info joins manufacturer and model with no gap and the model's space turned
        // into a hyphen (Acme plus Phone X gives AcmePhone-X), then '#', the SDK level and fixed
        // text.
        assertEquals("AcmePhone-X#" + Build.VERSION.SDK_INT + "#sSystemName#Android",
                new JSONObject(send("getPlatformInfo", "{}")).getString("platformInfo"));
        assertEquals("Phone X", new JSONObject(send("getPhoneModel", "{}")).getString("phoneModel"));
        String androidId = "5f3a9c1e2b7d4a60";
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId); // a device answers it from Secure
        assertEquals(androidId, new JSONObject(send("getDeviceId", "{}")).getString("deviceId"));
        String uuid = new JSONObject(send("getDeviceUUID", "{}")).getString("deviceUUID");
        // The UUID begins with the Android ID twice, each followed by a hyphen, and a second call
        // must give the same value.
        assertTrue(uuid, uuid.startsWith(androidId + "-" + androidId + "-"));
        assertEquals(uuid, new JSONObject(send("getDeviceUUID", "{}")).getString("deviceUUID"));
        JSONObject model = new JSONObject(send("getDeviceModel", "{}"));
        assertEquals(Runtime.getRuntime().availableProcessors(), model.getInt("numCores"));
        assertTrue(model.getDouble("totalMemory") > 0);
        // isSimulator answers through a sent onIsSimulatorResult message, not through its return
        // value.
        send("isSimulator", "{}");
        assertEquals(Arrays.asList("{\"bSimulator\":false}"), sent("onIsSimulatorResult"));
        Bundle metaData = new Bundle(); // the application's meta-data elements
        metaData.putString("channel", "gp");
        // The shadow's package info is edited in place, so getMetaDataValue reads this bundle and
        // answers null for a missing key.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("gp", GameActivity.getMetaDataValue("channel"));
        assertNull(GameActivity.getMetaDataValue("absent"));
    }

    /** The device's only network becomes this one (none when null), and the system broadcasts the change. */
    private void connectivityChanges(NetworkInfo info) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing first leaves at most one network, so the active info set below is the only one.
        shadowOf(cm).clearAllNetworks();
        if (info != null) {
            shadowOf(cm).addNetwork(ShadowNetwork.newInstance(7), info);
        }
        shadowOf(cm).setActiveNetworkInfo(info);
        // Cleared just before the broadcast so sent lists only messages caused by this change.
        Cocos2dxHelper.sentMessages.clear();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // settle runs the receiver and anything it posts before the caller reads the messages.
        GameHost.settle();
    }

    @Test
    public void connectivityChangeIsSentToTheGame() throws Exception {
        // The type before the change is read first, because the disconnect message must carry it
        // as mobilePreNetType.
        int mobile = new JSONObject(send("getNetworkState", "{}")).getInt("mobileNetType");
        connectivityChanges(null);
        assertEquals(Arrays.asList("{\"status\":false}"), sent("onNetWorkIsConnected"));
        // With no network the new type is 0, and getNetType then answers "0".
        assertEquals(Arrays.asList("{\"status\":false,\"mobilePreNetType\":" + mobile + ",\"mobileNetType\":0}"), sent("onNetWorkTypeIsChanged"));
        assertEquals("0", new JSONObject(send("getNetType", "{}")).getString("netType"));

        // A connected Wi-Fi network: the type goes from 0 to 1, and the earlier 0 is sent as the
        // previous type.
        connectivityChanges(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(Arrays.asList("{\"status\":true}"), sent("onNetWorkIsConnected"));
        assertEquals(Arrays.asList("{\"status\":true,\"mobilePreNetType\":0,\"mobileNetType\":1}"), sent("onNetWorkTypeIsChanged"));
        assertEquals("1", new JSONObject(send("getNetType", "{}")).getString("netType"));
        assertEquals(1, new JSONObject(send("getNetworkState", "{}")).getInt("mobileNetType"));
    }

    @Test
    public void openNativeUrlOpensHttpOnly() throws Exception {
        // An https URL starts an ACTION_VIEW activity carrying the URL as its data.
        send("openNativeUrl", "{\"url\":\"https://example.com/news\"}");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        // file: and javascript: URLs, through both openNativeUrl and openURL, start no activity at
        // all.
        send("openNativeUrl", "{\"url\":\"file:///data/secret\"}");
        send("openURL", "{\"url\":\"javascript:alert(1)\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void apkLinkDownloadsTheFileAndAsksToInstallIt() throws Exception {
        byte[] apk = "PK apk bytes".getBytes("UTF-8");
        // A local server on a free port (0 lets the system pick) serves fixed bytes at the .apk
        // path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            send("openNativeUrl", "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk\"}");
            // The download is awaited by polling until the install dialog shows; only then is the
            // server stopped.
            GameHost.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        } finally {
            server.stop(0);
        }
        // getApkDownloadPath answers where the file was saved, and its bytes must match what the
        // server sent.
        File file = new File(send("getApkDownloadPath", "{}"));
        assertEquals("PK apk bytes", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        // Confirming the dialog first sends the user to the unknown-sources settings screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHost.settle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Once install permission is granted and settings returns RESULT_OK, the installer is
        // started.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        GameHost.settle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is passed as a content URI from the app's own provider, whose authority is the
        // package name plus ".BRProvider".
        assertEquals(activity.getPackageName() + ".BRProvider", install.getData().getAuthority());
    }

    @Test
    public void backKeyReachesTheNativeSideOnTheGLThread() throws Exception {
        // The back handling is observed through what it prints, so System.out is captured here and
        // restored in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            // onKeyDown only queues the work: nothing is printed until settle runs the GL-thread
            // task.
            assertEquals("", printed.toString());
            GameHost.settle();
            assertEquals("NATIVE nativeCPlusOnBack\n", printed.toString());
            // After onEnterGame the back key takes the other native path, nativeOnBack instead of
            // nativeCPlusOnBack.
            send("onEnterGame", "{}");
            printed.reset();
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            GameHost.settle();
            assertEquals("NATIVE nativeOnBack\n", printed.toString());
        } finally {
            System.setOut(out);
        }
        // The key is consumed, so the activity does not finish.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void appControl() throws Exception {
        send("requestRestart", "{}");
        // requestRestart schedules a future RTC alarm whose PendingIntent starts this activity's
        // class again.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(activity.getClass().getName(), restart.getComponent().getClassName());

        assertEquals("", ZalrilinComm.getInstance().getClipboard(activity)); // nothing copied yet
        // copyToPastBoard puts plain text on the system clipboard, and getClipboard reads the same
        // text back.
        send("copyToPastBoard", "{\"content\":\"invite code 42\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clipboard.getText().toString());
        assertEquals("invite code 42", ZalrilinComm.getInstance().getClipboard(activity));

        // zh_CN comes back to the game as zh-Hans in onSdkChangeLanguage.
        send("changeLanguage", "{\"language\":\"zh_CN\"}");
        assertEquals(Arrays.asList("zh-Hans"), sent("onSdkChangeLanguage"));

        // Going to the background starts the home screen rather than finishing the activity.
        send("sendAppToBackground", "{}");
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // deviceLevel arrives as the string "2" and is set on the GL surface view as the int 2.
        send("updateDisplay", "{\"deviceLevel\":\"2\"}");
        assertEquals(2, ((GameActivity) activity).getGLSurfaceView().getDeviceLevel());

        send("setGSDKSandboxEnable", "{\"enable\":true}");
        // The getter returns the flag as the same JSON the setter was given.
        assertEquals("{\"enable\":true}", send("getGSDKSandboxEnable", "{}"));

        GameActivity.restartApp(); // native calls the static
        restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getClass().getName(), restart.getComponent().getClassName());
        // The relaunch must carry exactly these two flags, which start a new task and clear the
        // old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void notchHeightOnATallScreenIsTheStatusBar() throws Exception {
        // On this 360x800dp screen the notch height answered is the system status bar height in
        // pixels, sent as a plain string.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = activity.getResources().getDimensionPixelSize(id);
        assertTrue(statusBar > 0);
        assertEquals(String.valueOf(statusBar), send("getNotchHeight", "{}"));
    }
}
