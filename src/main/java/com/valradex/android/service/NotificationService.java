/*
 * Pairs with ExNotificationService, and also schedules local notifications from intent extras.
 * Each start intent is checked in order: "isStartExNotification" starts the partner service, then
 * "ISPUSH_KEY" chooses between binding to the partner (false or missing) and scheduling a
 * notification (true). Scheduling records the notification through LocalNotification and sets an
 * alarm that broadcasts the extras to LocalPushReceiver after "notify_time" seconds. Binding state
 * lives in mIsBound and the single myServiceConnection, which onDestroy uses to unbind.
 */
package com.valradex.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.valradex.android.util.LocalNotification;
import com.valradex.android.util.LocalPushReceiver;

/**
 * 与 ExNotificationService 互相绑定守护，断开时重新启动并绑定对方，避免service被杀
 */

public class NotificationService extends Service {
    MyBinder myBinder;
    boolean mIsBound;
    MyServiceConnection myServiceConnection;
    @Override
    public void onCreate() {
        super.onCreate();
        if (null == myBinder) {
            myBinder = new MyBinder();
        }
        myServiceConnection = new MyServiceConnection();
        mIsBound = false;
        Log.i("pushlog", "NotificationService onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    /**
     * 可以会执行多次，因此要保证方法重复调用
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null == intent) {
            Log.i("pushlog", "NotificationService onStartCommand 0 intent is null");
            return START_STICKY;
        }
        try {
            // This check runs before the ISPUSH_KEY branch, so one intent can both start the
            // partner and then bind or schedule.
            if (intent.getBooleanExtra("isStartExNotification", false)) {
                Log.i("pushlog", "NotificationService start ExNotificationService");
                Intent startIntent = new Intent(this, ExNotificationService.class);
                startService(startIntent);
            }
            boolean isPush = intent.getBooleanExtra("ISPUSH_KEY", false);
            if (!isPush) {
                Log.i("pushlog", "NotificationService onStartCommand isPush is false");
                Intent startIntent = new Intent(this, ExNotificationService.class);
                bindService(startIntent, myServiceConnection, Service.BIND_IMPORTANT);
                // The binding stays registered until unbound, connected or not.
                mIsBound = true;
            } else {
                Log.i("pushlog", "NotificationService onStartCommand 2");
                // Missing extras fall back to defaults: push_id and notify_id become -1 and
                // notify_time becomes 0, so the alarm is due at once.
                String title = intent.getStringExtra("title");
                String msg = intent.getStringExtra("msg");
                int push_id = intent.getIntExtra("push_id", -1);
                String notify_flay = intent.getStringExtra("notify_flay");
                String activity_name = intent.getStringExtra("activity_name");
                int notify_id = intent.getIntExtra("notify_id", -1);
                int time = intent.getIntExtra("notify_time", 0);
                // Both a null and an empty flag become "notify_normal" before they are put on the
                // broadcast.
                if (null == notify_flay || "".equals(notify_flay)) {
                    notify_flay = "notify_normal";
                }
                Intent i = new Intent(this, LocalPushReceiver.class);
                // The receiver gets the title with the push id appended, e.g. title "Sale" and
                // push_id 7 give "Sale#7"; a missing title gives "null#7".
                i.putExtra("title", title + "#" + push_id);
                i.putExtra("msg", msg);
                i.putExtra("notify_id", notify_id);
                i.putExtra("push_id", push_id);
                i.putExtra("notify_flay", notify_flay);
                i.putExtra("activity_name", activity_name);
                Log.i("pushlog", "-----------0--------LocalPushReceiver.PUSH_ID------------------------"+title + "#" + push_id);
                Log.i("pushlog", "-----------0--------LocalPushReceiver.PUSH_ID------------------------"+push_id);
                // The same notify_id keys the saved count, the saved id, the appended entry and
                // the PendingIntent request code below.
                LocalNotification.getInstance().saveLocalPushMsgCount(this, notify_id);
                LocalNotification.getInstance().saveNotityId(this, notify_id);
                LocalNotification.getInstance().appendNotity(this, title + "#" + push_id, msg, "notify_normal", notify_id);
                // The request code is notify_id and FLAG_UPDATE_CURRENT is set, so scheduling
                // again with the same notify_id reuses the PendingIntent with the new extras. The
                // alarm calls then replace the earlier alarm, and only the latest one fires.
                // Intents without a notify_id all share -1 and so replace one another.
                PendingIntent pi = PendingIntent.getBroadcast(this, notify_id, i, PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
                // From API 23 on, setExactAndAllowWhileIdle lets the alarm fire in Doze.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // notify_time is in seconds and the product is a long, so 60 gives 60000 ms.
                    // ELAPSED_REALTIME_WAKEUP counts from boot and ignores clock changes.
                    mgr.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time * 1000L, pi);
                    Log.i("pushlog", "NotificationService onStartCommand 3,time:" + time);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mgr.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time * 1000L, pi);
                    Log.i("pushlog", "NotificationService onStartCommand 4,time:" + time);
                } else {
                    // Before KitKat, set() already fires at the given time.
                    mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time * 1000L, pi);
                    Log.i("pushlog", "NotificationService onStartCommand 5,time:" + time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIsBound) {
            try {
                unbindService(myServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mIsBound = false;
    }

    class MyBinder extends Binder {
        String getService() {
            return "NotificationService";
        }
    }

    class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i("pushlog", "NotificationService onServiceConnected " + componentName.getClassName());
            mIsBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i("pushlog", "NotificationService onServiceDisconnected " + componentName.getClassName());
            try {
                Intent startIntent = new Intent(NotificationService.this, ExNotificationService.class);
                startService(startIntent);
                Intent bindIntent = new Intent(NotificationService.this, ExNotificationService.class);
                bindService(bindIntent, myServiceConnection, Service.BIND_IMPORTANT);
            } catch(Exception e) {
                Log.i("pushlog", "start service failed");
                e.printStackTrace();
            }
        }
    }

}
