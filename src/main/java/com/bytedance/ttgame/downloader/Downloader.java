/*
 * Bridges a native download engine to Android apps. A single process-wide instance is created
 * through init, or from a JSON string for Unity; creating it loads the downloader_jni library,
 * passes app, directory and setting values to the native side, and listens for connectivity
 * changes. Callers start tasks with a DownloadConfig, which is serialized to JSON for the native
 * methods, while their IDownloadListener is kept in a map keyed by task id. Status updates come in
 * with a task id, a status code and info JSON; they are parsed, matched to the stored listener and
 * an optional notification listener, and delivered on the main thread. getInstance must follow
 * init, or it throws.
 */
package com.bytedance.ttgame.downloader;

import android.content.Context;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.ttgame.downloader.NetworkStatus.NetworkStatusReceiver;
import com.bytedance.ttgame.downloader.NetworkStatus.NetworkStatusUtils;
import com.bytedance.ttgame.downloader.data.DownloadConfig;
import com.bytedance.ttgame.downloader.data.DownloadInfo;
import com.bytedance.ttgame.downloader.data.NotificationInfo;
import com.bytedance.ttgame.downloader.listener.IDownloadListener;
import com.bytedance.ttgame.downloader.notification.NotificationListener;
import com.bytedance.ttgame.downloader.ttnet.TTNetInitHelper;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Downloader {

    private static final String TAG = Downloader.class.getSimpleName();

    /**
     * Volatile so the unsynchronized first check in init, getInstance and isInitialized sees a
     * fully published instance.
     */
    private static volatile Downloader sInstance;

    private final Context mContext;
    private final DownloaderDepend mDepend;

    /**
     * Maps task id to the caller's listener; concurrent because it is read both in
     * notifyDownloadStatusFromNative and inside runnables posted to the main thread, and written
     * by the public methods.
     */
    private ConcurrentHashMap<Integer, IDownloadListener> mAllListeners = new ConcurrentHashMap<>();
    /**
     * One notification listener per task id, created on the first status that asks for a
     * notification and reused for that task's later statuses.
     */
    private HashMap<Integer, NotificationListener> mNotificationListenerMap = new HashMap<Integer, NotificationListener>();

    /**
     * Created lazily on the first status update and bound to the main looper.
     */
    Handler mainHandler;

    /**
     * init instance
     */
    public static void init(DownloaderDepend depend) {
        // A null dependency is rejected even when an instance already exists.
        if (depend == null) {
            throw new NullPointerException();
        }

        // Double-checked locking: only the first call builds the instance; later calls, even with
        // a different dependency, are ignored.
        if (sInstance == null) {
            synchronized (Downloader.class) {
                if (sInstance == null) {
                    sInstance = new Downloader(depend);
                }
            }
        }
    }

    /**
     * 获取 Downloader 实例
     *
     * @return Downloader 实例, 未调用 init 时抛出 IllegalStateException
     */
    public static Downloader getInstance() {
        // The lock here only re-reads the field; it never creates the instance.
        if (sInstance == null) {
            synchronized (Downloader.class) {
                if (sInstance == null) {
                    throw new IllegalStateException("init not called!");
                }
            }
        }
        return sInstance;
    }

    /**
     * 是否已经初始化
     *
     * @return 已调用 init 时返回 true
     */
    public static boolean isInitialized() {
        // Fast path without locking; the synchronized re-read covers an init that is publishing at
        // the same moment.
        if (sInstance != null) {
            return true;
        }

        synchronized (Downloader.class) {
            return sInstance != null;
        }
    }

    /**
     * Downloader 需要的参数 unity 不方便直接带过去, 以 json 字符串传入
     *
     * DO NOT call this by developer
     */
    private static void unityInitInstance(final Context context, final String extra) {
        Log.d("-=-=-", extra);

        try {
            // Missing keys fall back to false, an empty string or 0; a malformed string throws
            // JSONException, which is printed and leaves the downloader uninitialized.
            JSONObject extraJson = new JSONObject(extra);

            final boolean needInitTTNet         = extraJson.optBoolean("needInitTTNet", false);
            final String appId                  = extraJson.optString("appId", "");
            final String appChannel             = extraJson.optString("appChannel", "");
            final String deviceId               = extraJson.optString("deviceId", "");
            final int serverRegion              = extraJson.optInt("serverRegion", 0);
            final String downloadSetting        = extraJson.optString("downloadSetting", "");

            // Adapter that serves the parsed values; its reportEvent is empty, so events reported
            // through this dependency are dropped.
            DownloaderDepend depend = new DownloaderDepend() {
                @Override
                public Context getContext() {
                    return context;
                }

                @Override
                public boolean needInitTTNet() {
                    return needInitTTNet;
                }

                @Override
                public String getAppId() {
                    return appId;
                }

                @Override
                public String getAppChannel() {
                    return appChannel;
                }

                @Override
                public String getDeviceId() {
                    return deviceId;
                }

                @Override
                public int getServerRegion() {
                    return serverRegion;
                }

                @Override
                public String getDownloadSetting() {
                    return downloadSetting;
                }

                @Override
                public void reportEvent(String event, JSONObject jsonObject) {
                }
            };

            // Goes through init, so a Unity call after an earlier init has no effect.
            Downloader.init(depend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Downloader(DownloaderDepend depend) {
        mDepend = depend;
        // Keeps the application context so the singleton does not hold on to an activity.
        mContext = depend.getContext().getApplicationContext();

        // TTNet is set up before the native library loads and before globalInit runs.
        if (depend.needInitTTNet()) {
            TTNetInitHelper.initTTNet(mContext);
        }

        // Must load before the first native call, which is globalInit inside initDownloader.
        System.loadLibrary("downloader_jni");

        initDownloader(mContext, depend.getAppId(), depend.getAppChannel(), depend.getDeviceId(),
                depend.getDownloadSetting(), depend.getServerRegion());
    }

    private void initDownloader(Context context, String appId, String appChannel, String deviceId,
                                String downloadSetting, int region) {

        String packageName = context.getPackageName();
        String appVersion = "";
        try {
            // The versionCode becomes a decimal string, e.g. 120 gives "120"; on any lookup
            // failure the version stays empty.
            appVersion = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String downloadDir = "";

        // Prefers the app-specific external download directory; when that is null the same path is
        // built by hand, e.g. package com.example.game gives <external
        // storage>/Android/data/com.example.game/files/download.
        File fileDir = context.getExternalFilesDir("download");
        if (fileDir != null) {
            downloadDir = fileDir.getPath();
        } else {
            downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/Android/data/" + mContext.getPackageName() + "/files/download";
        }

        // Passes the identity values, the cache and download directories, the setting string and
        // the region to the native engine.
        globalInit(appId, context.getPackageName(), appVersion, appChannel, deviceId,
                context.getCacheDir().getPath(), downloadDir, downloadSetting, region);

        registerNetworkStatusReceiver(context);
    }

    /**
     * 注册网络监听
     *
     * @param context context
     */
    private void registerNetworkStatusReceiver(Context context) {
        // Listens for the connectivity change broadcast; the receiver is registered on the context
        // passed in, which is the application context.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new NetworkStatusReceiver(), intentFilter);
    }

    private native int globalInit(String appId, String packageName, String appVersion,
                                  String appChannel,
                                  String deviceId, String cacheDir,
                                  String downloadDir,
                                  String downloadSetting,
                                  int region);

    /**
     * JSON-string entry points; the public overloads below build the string with
     * DownloadConfig.toJsonStr.
     */
    private native int download(String downloadConfig);

    private native int create(String downloadConfig);

    /**
     * Returns the task's info as JSON, which getDownloadInfo parses.
     */
    private native String getDownloadInfoJson(int id);

    public native int getDownloadId(String url, String md5, String savePath, String fileName);

    public native void cancel(int id, boolean reserve);

    public native void pause(int id);

    public native void start(int id);

    public native boolean isDownloading(int id);

    public native boolean updateGlobalSetting(String settingJson);

    public native void setOnlyWifi(int id, boolean onlyWifi);

    public native void notifyNetworkChange(char netTag);

    public native void setLogPriority(int priority);

    public native void setThrottleNetSpeed(int id, int throttleNetSpeed, int throttleSmoothness);

    public int download(DownloadConfig downloadConfig) {
        // A null config yields -1 without touching the native side.
        if (downloadConfig == null) {
            return -1;
        }

        if (downloadConfig.getDownloadListener() != null) {
            // The id is derived from url, md5, save path and file name, and the listener is stored
            // under it before the native download starts, so status updates for the task can find
            // it.
            int taskId =
                    getDownloadId(downloadConfig.getUrl(), downloadConfig.getMd5(), downloadConfig.getSavePath(), downloadConfig.getFileName());

            mAllListeners.put(taskId, downloadConfig.getDownloadListener());

        }
        // Without a listener the task still runs; its updates reach only a notification, if one
        // was requested.
        return download(downloadConfig.toJsonStr());
    }

    public int create(DownloadConfig downloadConfig) {
        if (downloadConfig == null) {
            return -1;
        }

        // Unlike download, the listener here is stored only after create has returned the id.
        int taskId = create(downloadConfig.toJsonStr());

        IDownloadListener listener = downloadConfig.getDownloadListener();
        if (listener != null) {
            // A null listener is not stored, since ConcurrentHashMap rejects null values.
            mAllListeners.put(taskId, listener);
        }

        return taskId;
    }

    /**
     * Replaces any listener already stored for the id; a null listener makes ConcurrentHashMap
     * throw NullPointerException.
     */
    public void registerDownloadListener(int taskId, IDownloadListener listener) {
        mAllListeners.put(taskId, listener);
    }

    public void unRegisterDownloadListener(int taskId) {
        mAllListeners.remove(taskId);
    }

    public DownloadInfo getDownloadInfo(int taskId) {
        // Returns null when the native JSON cannot be parsed.
        return DownloadInfo.fromJson(getDownloadInfoJson(taskId));
    }

    public void setThrottleNetSpeed(int id, int downloadSpeedKbps) {
        // Smoothness is passed as 0.
        setThrottleNetSpeed(id, downloadSpeedKbps,0);
    }

    private char getNetworkType() {
        // Delegates to NetworkStatusUtils with the application context.
        return NetworkStatusUtils.getNetworkType(mContext);
    }

    private void reportEvent(String event, String params) {
        // The params string is parsed into a JSONObject for the dependency; a parse or reporting
        // error is printed and the event is dropped.
        try {
            JSONObject paramsJson = new JSONObject(params);
            mDepend.reportEvent(event, paramsJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void notifyDownloadStatusFromNative(int taskId, int status, String downloadInfoStr) {
        // The listener lookup happens on the calling thread, before the post.
        IDownloadListener listener = mAllListeners.get(taskId);

        // Unparseable info yields null, which counts as no notification.
        DownloadInfo info = DownloadInfo.fromJson(downloadInfoStr);

        boolean showNotification = false;
        if (info != null) {
            showNotification = info.showNotification;
        }

        // There is nothing to deliver when the task has neither a caller listener nor a
        // notification.
        if (listener == null && !showNotification) {
            return;
        }

        NotificationInfo notifiInfo = null;
        NotificationListener notiListener = null;

        if (showNotification) {

            // The notification data is a reduced copy of the info.
            notifiInfo = convertNotificationInfo(info);

            notiListener = mNotificationListenerMap.get(taskId);
            if (notiListener == null) {
                notiListener = new NotificationListener(mContext, taskId);
                mNotificationListenerMap.put(taskId, notiListener);
            }
        }

        // 回调切到主线程
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Final copies so the runnable can capture them.
        final NotificationInfo notifiInfoF = notifiInfo;
        final NotificationListener notiListenerF = notiListener;

        final IDownloadListener listenerF = listener;

        final DownloadInfo infoF = info;

        // Delivery is asynchronous: the switch runs later on the main thread, and status codes not
        // listed here are ignored.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (status) {

                    case 1: // prepare
                    if (listenerF != null) {
                        listenerF.OnPrepare(infoF);
                    }

                    // Prepare goes only to the caller listener, then asks the download service
                    // handler to start its service; the notification listener gets no prepare
                    // call.
                    DownloadComponentManager.getDownloadServiceHandler().startService(mContext);
                    break;

                    case 2: // start
                    if (listenerF != null) {
                        listenerF.OnStart(infoF);
                    }
                    if (notiListenerF != null) {
                        notiListenerF.OnStart(notifiInfoF);
                    }
                    break;

                    case 4: { // progress
                    if (listenerF != null) {
                        listenerF.OnProgress(infoF);
                    }
                    if (notiListenerF != null) {
                        notiListenerF.OnProgress(notifiInfoF);
                    }
                    break;
                }

                case -3: { // success
                    if (listenerF != null) {
                        listenerF.OnSuccess(infoF);
                    }
                    if (notiListenerF != null) {
                        notiListenerF.OnSuccess(notifiInfoF);
                    }
                    break;
                }

                case -2: { // pause
                    if (listenerF != null) {
                        listenerF.OnPause(infoF);
                    }
                    if (notiListenerF != null) {
                        notiListenerF.OnPause(notifiInfoF);
                    }
                    break;
                }

                case -1: { // fail
                    if (listenerF != null) {
                        listenerF.OnFail(infoF);
                    }
                    if (notiListenerF != null) {
                        notiListenerF.OnFail(notifiInfoF);
                    }
                    break;
                }

                case -4: { // cancel
                    // Removal uses the id from the parsed info, not the taskId argument, and
                    // happens before OnCancel, so later updates for that id reach no caller
                    // listener unless one is registered again.
                    if (infoF != null) {
                        mAllListeners.remove(infoF.id);
                    }
                    if (listenerF != null) {
                        listenerF.OnCancel(infoF);
                    }
                    if (notiListenerF != null) {
                        notiListenerF.OnCancel(notifiInfoF);
                    }
                    break;
                }

                }
            }
        });

    }

    private NotificationInfo convertNotificationInfo(DownloadInfo downloadInfo) {
        // Copies status, byte counts, file name and notification name; bizType is fixed at 0.
        NotificationInfo notifiInfo = new NotificationInfo();

        notifiInfo.status           = downloadInfo.status;
        notifiInfo.curBytes         = downloadInfo.curBytes;
        notifiInfo.totalBytes       = downloadInfo.totalBytes;
        notifiInfo.fileName         = downloadInfo.fileName;
        notifiInfo.bizType          = 0;
        notifiInfo.notificationName = downloadInfo.notificationName;

        return notifiInfo;
    }

    private long getTotalRxBytes() {
        // Device-wide received bytes since boot, read from TrafficStats.
        return TrafficStats.getTotalRxBytes();
    }

}
