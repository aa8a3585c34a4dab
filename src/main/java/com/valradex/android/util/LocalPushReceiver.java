/*
 * Turns a scheduled broadcast into a system notification. processRecieve checks the body and id
 * extras, splits an optional push id off the title after "#", reports a mapped event through
 * GameEventInterface, and bumps the receipt counter in LocalNotification. It stops if the app's
 * process is in the foreground. Otherwise it builds a launch intent for the named activity or the
 * package's launcher, then posts a notification whose id and content-intent request code are both
 * the ID_KEY value.
 */
package com.valradex.android.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.blackshark.gamesdk.GameEventInterface;
import com.zennevio.util.R;

import java.util.List;
import java.util.Locale;

public class LocalPushReceiver extends BroadcastReceiver {
    /**
     * Extra keys shared with LocalNotification, which fills them. processRecieve only logs the
     * NOTIFY_FLAG value and does not branch on it.
     */
    public static final String TITLE_KEY = "title";
    public static final String BODY_KEY = "msg";
    public static final String ID_KEY = "notify_id";
    public static final String TIME_KEY = "notify_time";
    public static final String PUSH_ID = "push_id";
    public static final String NOTIFY_FLAG = "notify_flay";
    public static final String NOTIFY_NORMAL = "notify_normal";
    public static final String NOTIFY_BACKGROUND_ONLY = "notify_background";
    public static final String ACTIVITY_NAME = "activity_name";
    /**
     * Channel used on Android O and later, where a notification requires a channel.
     */
    private static final String CHANNEL_ID = "bingren_channel";
    private static final String CHANNEL_NAME = "bingren_default_channel";


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("onReceive  " + intent.toString());
        processRecieve(context, intent);
    }

    /**
     * True only when a process named exactly packageName is foreground with importanceReasonCode
     * 0. A null list or no matching process gives false.
     */
    public static boolean isProcessInForeground(Context context, String packageName) {
        final ActivityManager activityManager = (ActivityManager) context.
                getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                .getRunningAppProcesses();
        if (procInfos == null) {
            return false;
        }

        for (final ActivityManager.RunningAppProcessInfo proInfo : procInfos) {

            // The first process with that exact name decides the result; later entries are not
            // checked.
            if (proInfo.processName.equals(packageName)) {
                return proInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && proInfo.importanceReasonCode == 0;

            }
        }

        Log.i("game  " + packageName + " is in background");
        return false;
    }

    private void processRecieve(Context context, Intent intent) {
        String flay = intent.getStringExtra(NOTIFY_FLAG);
        String body = intent.getStringExtra(BODY_KEY);
        int key = intent.getIntExtra(ID_KEY, -1);

        // -1 is the default for a missing ID_KEY, so an intent without an id or without a body
        // posts nothing and is not counted.
        if (body == null || key == -1) {
            Log.i("body is null, notify cancel");
            return;
        }
        //游戏pushId
        int push_id = intent.getIntExtra(PUSH_ID, -1);

        // A title "Daily gift#12" shows "Daily gift" and reports push id 12. "Daily gift" alone
        // falls back to the PUSH_ID extra, which is 100 from the id-taking addNotification and -1
        // from the counter-based one, since that one sets none. Text after "#" that is not an
        // integer throws NumberFormatException.
        String[] ids = intent.getStringExtra(TITLE_KEY).split("#");
        String title = ids[0];

        // 如果push包中存在pushId，那么该字段为事件的pushId，否则就是游戏自身的pushId
        //push_id getPushId from title like originTitle#pushId
        int eventPushId = push_id;
        if (ids.length > 1) {
            eventPushId = Integer.parseInt(ids[1]);
        }

        int eventId = BlackSharkEventConfig.getInstance().getEventIdByPushId(eventPushId);

        Log.i(String.format(Locale.getDefault(), "start process notify flag = %s ,title = %s , body = %s,key = %d, pushId=%d", flay, title,
                body, key, eventPushId));

        // Only a mapped id, meaning anything other than -1, is reported. A failure there is
        // printed and processing continues.
        if (eventId != -1) {
            try {
                GameEventInterface.notifyEvent(eventId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 数据统计接受到通知功能
        LocalNotification.getInstance().saveNotifLocalPushMsgCount(context);
        Log.i(String.format(Locale.getDefault(), "start process notify flag = %s ,title = %s , body = %s,key = %d", flay, title,
                body, key));

        String packageName = ZalrilinComm.getInstance().getBundleId(context);
        boolean isForegroundRunning = isProcessInForeground(context, packageName);
        // No notification while the game is in the foreground
        if (isForegroundRunning) {
            Log.i("game is in foreground,notifyflay = " + flay + " notify cancel");
            return;
        }
        // An unknown class name is printed, and the code falls back to the package launch intent.
        String className = intent.getStringExtra(ACTIVITY_NAME);

        Intent intentToLaunch = null;
        try {
            if (className != null && !className.isEmpty()) {
                intentToLaunch = new Intent(context,
                        Class.forName(className));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (intentToLaunch == null) {
            intentToLaunch = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
        }
        // The launched activity receives the resolved push id and the full title text with the "#"
        // part included, under action "dosdk.MAIN".
        intentToLaunch.putExtra(PUSH_ID, eventPushId);
        intentToLaunch.putExtra(TITLE_KEY, intent.getStringExtra(TITLE_KEY));
        intentToLaunch.setAction("dosdk.MAIN");

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Registering an existing channel id again keeps the user's settings for it, so doing it
        // on each receipt is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The request code key keeps content intents for different keys apart, since these launch
        // intents differ only in extras. FLAG_UPDATE_CURRENT gives a reused one the newest extras.
        builder.setContentIntent(PendingIntent.getActivity(context, key, intentToLaunch,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setLargeIcon(
                        BitmapFactory.decodeResource(context.getResources(),
                                context.getApplicationInfo().icon))
                .setTicker(intent.getStringExtra(TITLE_KEY))
                .setDefaults(Notification.DEFAULT_SOUND)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentTitle(title).setContentText(body);
        // Lollipop and later use the push drawable from R; older versions use the app icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.push, 2);
        } else
            builder.setSmallIcon(context.getApplicationInfo().icon, 2);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        try {
            // Posting under key replaces an earlier notification with the same key. A failure is
            // printed and dropped.
            notificationManager.notify(key, notification);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
