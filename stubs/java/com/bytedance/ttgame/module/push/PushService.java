// Stand-in for the game SDK's push module service (IPushService), a small working one: each local
// notification is scheduled with AlarmManager and shown by AlarmReceiver when due;
// removeAllLocalNotification cancels those still pending. Received pushes reach the IPushCallbacks
// through PushSdk. Monitor events are only logged.
package com.bytedance.ttgame.module.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.module.push.api.ILocalPushCallback;
import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;

import java.util.HashSet;
import java.util.Set;

import gsdk.impl.push.DEFAULT.PushSdk;

public class PushService implements IPushService {
    private static final String PREFS = "gsdk_local_push";
    private static final String CHANNEL_ID = "gsdk_local_push";

    public static PushService getInstance() {
        return (PushService) ModuleManager.INSTANCE.getService(IPushService.class);
    }

    public void d(String tag, String msg) {
        Log.d(PushSdk.TAG, tag + ": " + msg);
    }

    public void monitorEvent(String name, int status) {
        Log.d(PushSdk.TAG, "monitor " + name + " " + status);
    }

    @Override
    public void addPushCallback(IPushCallback callback) {
        PushSdk.Companion.getInstance().getCallbacks().add(callback);
    }

    @Override
    public void addLocalNotification(String title, String content, long delaySeconds, String sound, PushInfo pushInfo, ILocalPushCallback callback) {
        Context context = appContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int id = prefs.getInt("next_id", 1);
        Set<String> ids = ids(prefs);
        ids.add(String.valueOf(id));
        prefs.edit().putInt("next_id", id + 1).putStringSet("ids", ids).apply();
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra("id", id).putExtra("title", title).putExtra("content", content);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds * 1000, alarm(context, id, intent));
        if (callback != null) {
            callback.onSuccess(String.valueOf(id));
        }
    }

    @Override
    public void removeAllLocalNotification() {
        Context context = appContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (String id : ids(prefs)) {
            alarmManager.cancel(alarm(context, Integer.parseInt(id), new Intent(context, AlarmReceiver.class)));
        }
        prefs.edit().remove("ids").apply();
    }

    private static Context appContext() {
        return ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext();
    }

    private static Set<String> ids(SharedPreferences prefs) {
        return new HashSet<>(prefs.getStringSet("ids", new HashSet<String>()));
    }

    private static PendingIntent alarm(Context context, int id, Intent intent) {
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Shows a local notification when its alarm is due; tapping it opens the app. */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int id = intent.getIntExtra("id", 0);
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            Set<String> ids = ids(prefs);
            ids.remove(String.valueOf(id));
            prefs.edit().putStringSet("ids", ids).apply();

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Notification notification = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("content"))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build();
            manager.notify(id, notification);
        }
    }
}
