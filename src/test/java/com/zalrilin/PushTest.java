/*
 * Exercises the app's local and remote notifications. Each test builds the launcher activity
 * directly and keeps its controller for pause, restart and new intents, then empties the P2G
 * messages and the recorded GameEventInterface events. Helpers read the shadow AlarmManager's
 * scheduled alarms and the shadow NotificationManager's notifications, and fire an alarm by
 * sending its PendingIntent. toBackground marks the process as cached, so the app sees itself in
 * the background. Tests drive LocalNotification, the notification services, Firebase messaging and
 * the GSDK PushManager, then check alarms, notifications and messages to the game.
 */
package com.zalrilin;

import static com.zalrilin.GameHost.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import com.blackshark.gamesdk.GameEventInterface;
import com.c4.oversea.and.finalwar.R;
import com.google.firebase.messaging.RemoteMessage;
import com.valradex.android.service.ExNotificationService;
import com.valradex.android.service.NotificationService;
import com.valradex.android.util.LocalNotification;
import com.valradex.android.util.LocalPushReceiver;
import com.valradex.android.util.ThreadManager;
import com.zalrilin.academe.platform.oversea.PlatformOverseaActivity;
import com.zalrilin.application.GameApplication;
import com.zalrilin.firebase.GameFirebaseMessagingService;

import gsdk.impl.push.DEFAULT.PushManager;
import gsdk.impl.push.DEFAULT.PushMessage;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private ActivityController<PlatformOverseaActivity> game;

    @Before
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GameHost.installProviders();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built here instead of through GameHost.launch so the controller stays available for
        // lifecycle steps and newIntent.
        game = Robolectric.buildActivity(PlatformOverseaActivity.class, intent).setup();
        GameHost.settle();
        Cocos2dxHelper.sentMessages.clear();
        // The event list is static, so it is emptied to keep each test's events apart.
        GameEventInterface.notifiedEvents.clear();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // Only alarms still scheduled are listed; cancelled ones no longer appear.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The system fires a due alarm. */
    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Sending the PendingIntent delivers its saved intent right away, as the system would once
        // the alarm is due; the trigger time is not waited for.
        alarm.operation.send();
        GameHost.settle();
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void toBackground() {
        // One process entry with IMPORTANCE_CACHED replaces the shadow's list, so a check of
        // running processes finds the app not in the foreground.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    /** A daily notification at 20:30 whose alarm is then due. */
    private void fireDaily(String title) throws Exception {
        LocalNotification.getInstance().addNotification(app, title, "Come back", 20, 30);
        GameHost.settle();
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        // The last alarm in the list is the one this call just scheduled.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(alarms.size() - 1);
        // A daily alarm repeats every AlarmManager.INTERVAL_DAY, 86,400,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(LocalPushReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        fire(alarm);
    }

    @Test
    public void savedLocalNotificationsAreScheduledShownWhenDueAndCleared() throws Exception {
        // The two add messages only queue notifications; alarms appear once
        // saveAllLocalNotification is sent.
        send("addLocalNotification", "{\"title\":\"x\",\"message\":\"Troops ready\",\"delayTime\":60,\"notiKey\":1}");
        send("addLocalNotificationJson", "[{\"title\":\"x\",\"message\":\"Harvest\",\"delayTime\":120,\"notiKey\":2}]");
        send("saveAllLocalNotification", "");
        assertEquals(2, alarms().size());
        // delayTime 60 is in seconds, so the first alarm is due within 60,000 ms of now. The lower
        // bound of 50,000 ms allows for the time the sends took.
        long due = alarms().get(0).getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(due > 50_000 && due <= 60_000);

        // Returning to the foreground cancels every saved alarm.
        game.pause().stop().restart().resume();
        GameHost.settle();
        assertEquals(0, alarms().size());
        // Removing key 2 and saving again leaves one alarm: the 60 s notification with key 1.
        send("clearLocalNotificationJson", "[{\"notiKey\":2}]");
        send("saveAllLocalNotification", "");
        assertEquals(1, alarms().size());
        fire(alarms().get(0));
        Notification notification = shown().get(0);
        assertEquals("Troops ready", notification.extras.getString(Notification.EXTRA_TEXT));
        // The message's title was x, yet the shown title is the app name.
        assertEquals("Final War", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void dailyAlarmShowsThePushIconInBackgroundCountsAndIsCleared() throws Exception {
        fireDaily("Daily");
        // While the app is in the foreground, a fired daily alarm shows nothing.
        assertEquals(0, shown().size());
        toBackground();
        fireDaily("Daily");
        Notification notification = shown().get(0);
        assertEquals(R.drawable.push, notification.getSmallIcon().getResId());
        assertEquals("Daily", notification.extras.getString(Notification.EXTRA_TITLE));
        // Both fires are counted, the foreground one too, and both daily alarms stay scheduled.
        assertEquals(2, LocalNotification.getInstance().getNotifLocalPushMsgCount(app));
        assertEquals(2, alarms().size());
        send("clearLocalNotification", "{}");
        assertEquals(0, alarms().size());
    }

    @Test
    public void notificationsAddedBackToBackWhileTheWorkerIsBusyKeepTheirAlarmsRecordsAndNewText() throws Exception {
        // The latch holds ThreadManager's worker on this task until all four adds are queued, so
        // they reach it back to back.
        CountDownLatch busy = new CountDownLatch(1);
        ThreadManager.getInstance().run(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
            }
        });
        LocalNotification notifications = LocalNotification.getInstance();
        notifications.addNotification(app, "Raid", "Defend", 20, 30);
        notifications.addNotification(app, "Harvest", "Collect", 20, 30);
        // The last two share id 5, so New replaces Old. That leaves three alarms and three
        // records, in reverse order of addition, each written as id&title&text&style.
        notifications.addNotification(app, "Old", "Come back", 20, 30, 5, false);
        notifications.addNotification(app, "New", "Come back", 20, 30, 5, false);
        busy.countDown();
        GameHost.settle();
        assertEquals(3, alarms().size());
        assertEquals("5&New&Come back&notify_normal|2&Harvest&Collect&notify_normal|1&Raid&Defend&notify_normal",
                notifications.getNotityContent(app));
        toBackground();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            // Only the alarm with request code 5 is fired, and the notification shown carries the
            // newer title, New.
            if (shadowOf(alarm.operation).getRequestCode() == 5) {
                fire(alarm);
            }
        }
        assertEquals("New", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void pushIdsReachBlackSharkEventsFromTheFileOrTheDefaults() throws Exception {
        // The file lives under the game's writable path. It maps "30" to 77, and a fire titled
        // Daily#77 is expected to add event 30.
        File file = new File(GameApplication.getInstance().getWritablePath() + "localData/BlackSharkEvents.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{\"30\": 77}".getBytes());
        fireDaily("Daily#77");
        fireDaily("Daily#11");
        // Daily#11 adds event 1 without a file entry, and Daily#500 adds none; the
        // blacksharkNotifyEvent message then adds its eventId, 5.
        fireDaily("Daily#500");
        send("blacksharkNotifyEvent", "{\"eventId\":5}");
        assertEquals(Arrays.asList(30, 1, 5), GameEventInterface.notifiedEvents);
    }

    @Test
    public void notificationClickIsSentToTheGameAndRecordsAreReportedThenReset() throws Exception {
        toBackground();
        // Earlier starts are dropped, so the next started service is the one addNotificationDelay
        // starts.
        shadowOf(app).clearStartedServices();
        LocalNotification.getInstance().addNotificationDelay(app, "Raid", "Defend", 30, 7, null);
        Intent start = shadowOf(app).getNextStartedService();
        // The service is created and started by hand with the captured intent, since Robolectric
        // does not run started services itself.
        Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
        GameHost.settle();
        // The newest alarm is the delayed notification's.
        fire(alarms().get(alarms().size() - 1));
        Notification notification = shown().get(0);
        assertEquals("Raid", notification.extras.getString(Notification.EXTRA_TITLE));

        // A tap is simulated by handing the notification's saved content intent to the running
        // activity as a new intent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("dosdk.MAIN", open.getAction());
        game.newIntent(open);
        GameHost.settle();
        // The last message sent to the game is the click, carrying push id 7 as given to
        // addNotificationDelay.
        String[] clicked = Cocos2dxHelper.sentMessages.get(Cocos2dxHelper.sentMessages.size() - 1);
        assertEquals("onPushMessageClicked", clicked[0]);
        assertEquals("7", new JSONObject(clicked[1]).getString("pushId"));
        assertEquals("{\"clickedMessageId\":\"7\"}", send("getClickedMessageId", ""));

        // The counters are reported once (one register, one notify, one click) and then read back
        // as zero.
        assertEquals("{\"register\":1,\"notify\":1,\"click\":1}", send("getPushRecordData", ""));
        assertEquals("{\"register\":0,\"notify\":0,\"click\":0}", send("getPushRecordData", ""));
    }

    @Test
    public void firebaseMessageShowsANotificationAndTellsTheGameItsPushId() throws Exception {
        Bundle data = new Bundle();
        // These are the keys RemoteMessage reads as a notification's title and body.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.notification.title", "Hi#42");
        data.putString("gcm.notification.body", "Welcome back");
        Robolectric.buildService(GameFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Notification notification = shown().get(0);
        // The #42 suffix is split off the title: Hi is shown, and 42 reaches the game as pushId.
        assertEquals("Hi", notification.extras.getString(Notification.EXTRA_TITLE));
        String[] sent = Cocos2dxHelper.sentMessages.get(0);
        assertEquals("onFireBaseNotificationReceived", sent[0]);
        assertEquals("42", new JSONObject(sent[1]).getString("pushId"));

        // With the title removed, a second message still shows its body.
        data.remove("gcm.notification.title");
        data.putString("gcm.notification.body", "Gift waiting");
        Robolectric.buildService(GameFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        assertEquals("Gift waiting", shown().get(1).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void gsdkPushReceivedInBackgroundOrTappedOpensTheGame() throws Exception {
        PushMessage message = new PushMessage(9, "Hi", "Come", "sslocal://home", null, null, false);
        PushManager.getInstance().receive(1, message);
        // In the foreground a received push starts no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        toBackground();
        PushManager.getInstance().receive(1, message);
        assertEquals(PlatformOverseaActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A click starts the game activity and passes the message's URL as open_url.
        PushManager.getInstance().click(1, message);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PlatformOverseaActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("sslocal://home", opened.getStringExtra("open_url"));
    }

    @Test
    public void notificationServicesStartAndBindEachOther() throws Exception {
        Intent start;
        // Skips services started before NotificationService. If the queue runs out first, the null
        // intent makes the loop throw.
        while (!(start = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(NotificationService.class.getName())) {
        }
        assertTrue(start.getBooleanExtra("isStartExNotification", false));
        // Registers a binder for ExNotificationService so that bindService to it connects in the
        // shadow.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExNotificationService.class), new Binder());
        Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
        // Starting NotificationService starts ExNotificationService and binds to it.
        assertEquals(ExNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        Robolectric.buildService(ExNotificationService.class, new Intent(app, ExNotificationService.class)).create().startCommand(0, 1);
        // Starting ExNotificationService adds a second binding.
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
    }
}
