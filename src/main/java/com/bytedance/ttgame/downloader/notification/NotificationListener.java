/*
 * Turns a task's state changes into one system notification whose id is the task id, so each
 * update replaces the previous one and cancel removes it. Start and progress post an ongoing
 * download notification. Success, pause and fail post a dismissible one, each with its own icon.
 */
package com.bytedance.ttgame.downloader.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.bytedance.ttgame.downloader.data.NotificationInfo;

/**
 * Shows one task's progress in a notification, keyed by the task id.
 */
public class NotificationListener {

    /**
     * On Android O and later, every notification goes to this one channel, created at low
     * importance, which shows without sound.
     */
    private static final String CHANNEL_ID = "downloader";

    private final Context mContext;
    private final int mTaskId;

    public NotificationListener(Context context, int taskId) {
        mContext = context;
        mTaskId = taskId;
    }

    public void OnStart(NotificationInfo info) {
        show(info, android.R.drawable.stat_sys_download, true);
    }

    public void OnProgress(NotificationInfo info) {
        show(info, android.R.drawable.stat_sys_download, true);
    }

    public void OnSuccess(NotificationInfo info) {
        show(info, android.R.drawable.stat_sys_download_done, false);
    }

    public void OnPause(NotificationInfo info) {
        show(info, android.R.drawable.stat_sys_download, false);
    }

    public void OnFail(NotificationInfo info) {
        show(info, android.R.drawable.stat_notify_error, false);
    }

    public void OnCancel(NotificationInfo info) {
        manager().cancel(mTaskId);
    }

    private NotificationManager manager() {
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void show(NotificationInfo info, int icon, boolean ongoing) {
        NotificationManager nm = manager();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating the channel with the same id and values on each update changes nothing
            // about the existing channel.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        String title = info.notificationName == null || info.notificationName.isEmpty() ? info.fileName : info.notificationName;
        // Percent of bytes done: 25 MB of 100 MB gives 25, and a total of 0 or less gives 0.
        int percent = info.totalBytes > 0 ? (int) (info.curBytes * 100 / info.totalBytes) : 0;
        builder.setSmallIcon(icon).setContentTitle(title).setOngoing(ongoing)
                .setProgress(100, percent, info.totalBytes <= 0 && ongoing);
        nm.notify(mTaskId, builder.build());
    }
}
