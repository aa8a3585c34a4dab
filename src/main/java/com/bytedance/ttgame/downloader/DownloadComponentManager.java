/*
 * Keeps one static handler and returns it to callers. Its default starts DownloadService by
 * explicit intent. The service itself does no work of its own.
 */
package com.bytedance.ttgame.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Holds the handler that starts the download service when a task prepares.
 */
public class DownloadComponentManager {

    public interface DownloadServiceHandler {
        void startService(Context context);
    }

    private static DownloadServiceHandler sHandler = new DownloadServiceHandler() {
        @Override
        public void startService(Context context) {
            context.startService(new Intent(context, DownloadService.class));
        }
    };

    public static DownloadServiceHandler getDownloadServiceHandler() {
        return sHandler;
    }

    /**
     * Started when a task prepares, so the process holds a started service while it downloads.
     */
    public static class DownloadService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Not sticky: if the system kills the process, the service is not recreated.
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Binding is refused by returning null, so only startService reaches this service.
            return null;
        }
    }
}
