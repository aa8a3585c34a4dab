/*
 * Wraps the TGRP downloader library for the game. Each named request gets its own TGRPDownloader
 * from the manager, plus init and download listeners that report back to native code through
 * nativeSendMessageP2G as TGRP_OnInit, TGRP_OnProgress and TGRP_OnFinished JSON messages. init
 * must run first: it stores the Context used to create requests and installs the dependency object
 * the library reads identity and settings from. Each request tracks a status of -1, 0 or 1, and
 * initDownloader and download branch on it. Messages are dropped while native libraries are not
 * loaded or no game activity exists.
 */
package com.zalrilin.ttgame;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.tgrpdownloader.ResInfo;
import com.bytedance.ttgame.tgrpdownloader.TGRPDownloader;
import com.bytedance.ttgame.tgrpdownloader.TGRPDownloaderDepend;
import com.bytedance.ttgame.tgrpdownloader.TGRPDownloaderManager;
import com.bytedance.ttgame.tgrpdownloader.TGRPGlobalDownloadListener;
import com.bytedance.ttgame.tgrpdownloader.TGRPInitListener;
import com.zalrilin.academe.platform.oversea.OverseaExtendUtils;
import com.zalrilin.util.RALog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class GSDKTGRPDownloader {
    /**
     * Holds one named downloader with its url, storage, flags and status. Status becomes 0 when
     * init is called and 1 only in onInitSuccess, and the init listener sets it back to -1 on
     * failure.
     */
    private class DownloadRequest {
        public DownloadRequest(Context context, String name, String url, String storage, boolean sequential, boolean autoStart) {
            // The context comes from the outer init, so if init has not run yet, the context
            // passed here is null.
            mDownloader = TGRPDownloaderManager.getInstance().obtain(context, name, storage);
            mName = name;
            mUrl = url;
            mStorage = storage;
            mSequential = sequential;
            mAutoStart = autoStart;
        }

        public void init() {
            mDownloader.init(mUrl);
            mStatus = 0;
        }

        /**
         * The parallel count is set to 1 before status becomes 1. autoStart then starts
         * downloading right away, which is how download() gets its request started through
         * initDownloader.
         */
        public void onInitSuccess() {
            mDownloader.setMaxParallelCount(1);
            mStatus = 1;
            if (mAutoStart) {
                downloadAllRes();
            }
        }

        public void downloadAllRes() {
            mDownloader.downloadAllRes(mSequential);
        }

        public long getAllResDataDownloadedBytes() {
            return mDownloader.getAllResDataDownloadedBytes();
        }

        public long getAllResDataTotalBytes() {
            return mDownloader.getAllResDataTotalBytes();
        }

        public TGRPDownloader mDownloader;
        public String mName;
        public String mUrl;
        public String mStorage;
        public boolean mSequential = false;
        public boolean mAutoStart = false;
        // -1: not initialized or init failed, 0: initializing, 1: initialized
        public int mStatus = -1;
    }

    /**
     * Set by init and passed to each DownloadRequest constructor.
     */
    private Context m_Context = null;
    /**
     * Keyed by name. Entries are never removed.
     */
    private final Map<String, DownloadRequest> m_DownloadRequests = new HashMap<>();

    /**
     * Gives the library the app id, channel and device id from Rocket, plus fixed answers: an
     * empty JSON object for download settings, server region 1 and no TTNet init.
     */
    public class SGameTGRPDownloaderDepend implements TGRPDownloaderDepend {
        private Context m_Context = null;

        public SGameTGRPDownloaderDepend(Context context) {
            m_Context = context;
        }

        @Override
        public Context getContext() {
            return m_Context;
        }

        @Override
        public String getAppId() {
            return Rocket.getInstance().getComponent(IRocketApi.class).getAppId(m_Context);
        }

        @Override
        public String getAppChannel() {
            return Rocket.getInstance().getComponent(IRocketApi.class).getChannel(m_Context);
        }

        @Override
        public String getDeviceId() {
            return Rocket.getInstance().getDeviceID(m_Context);
        }

        @Override
        public void reportEvent(String eventName, JSONObject eventParams) {
            // Each library event is logged, then forwarded unchanged to the onEvent of Rocket's
            // IRocketApi component.
            RALog.i("TGRPDownloader reportEvent: eventName = [" + eventName + "], eventParams = [" + eventParams + "]");
            Rocket.getInstance().getComponent(IRocketApi.class).onEvent(eventName, eventParams);
        }

        @Override
        public String getDownloadSetting() {
            return "{}";
        }

        @Override
        public int getServerRegion() {
            return 1;
        }

        @Override
        public boolean needInitTTNet()  {
            return false;
        }
    }

    public void init(Context context) {
        m_Context = context;
        // Installs the dependency object before the manager instance is configured here and before
        // any request obtains a downloader from it.
        TGRPDownloaderManager.init(new SGameTGRPDownloaderDepend(context));
        TGRPDownloaderManager.getInstance().setLogLevel(Log.DEBUG);
    }

    /**
     * A repeated name does nothing new, and the url, storage and flags of the later call are
     * ignored, except that after a failed init (mStatus -1) init runs again with this call's
     * autoStart. Once mStatus is 1, the init event is re-sent with the current byte counts. While
     * mStatus is 0, nothing is sent, since the pending init listener will send it.
     */
    public void initDownloader(final String name, final String url, final String storage, final boolean sequential, final boolean autoStart) {
        if(m_DownloadRequests.containsKey(name)) {
            DownloadRequest request = m_DownloadRequests.get(name);
            if(request.mStatus > 0) {
                notifyInit(name, request.getAllResDataDownloadedBytes(), request.getAllResDataTotalBytes());
            } else if(request.mStatus < 0) {
                request.mAutoStart = autoStart;
                request.init();
            }
            return;
        }

        DownloadRequest request = new DownloadRequest(m_Context, name, url, storage, sequential, autoStart);
        // Both listeners are registered before init is called, so the init result and later
        // progress have a listener bound to this request.
        request.mDownloader.registerInitListener(new SGameTGRPInitListener(this, request));
        request.mDownloader.registerGlobalDownloadListener(new SGameTGRPDownloadListener(this, request));

        // The request is put in the map before init. The notify methods look it up by name, so
        // they find it even if a listener fires during init.
        m_DownloadRequests.put(name, request);

        request.init();
    }

    /**
     * For an unknown name, or one whose init failed, this initializes with autoStart true, so
     * downloading starts after init succeeds. For a known name, it starts downloading at once,
     * even if init has not finished.
     */
    public void download(final String name, final String url, final String storage, final boolean sequential) {
        // Example: download("a", ...) with no entry calls initDownloader with autoStart true. Once
        // onInitSuccess sets status 1, downloadAllRes runs with the sequential flag stored at
        // creation.
        if(!m_DownloadRequests.containsKey(name) || m_DownloadRequests.get(name).mStatus < 0) {
            RALog.d("TGRPDownloader is not initialized, auto initializing.");
            initDownloader(name, url, storage, sequential, true);
            return;
        }

        DownloadRequest request = m_DownloadRequests.get(name);
        request.downloadAllRes();
    }

    /**
     * Unknown names are ignored. For known names, the pause is passed to the downloader whatever
     * the status.
     */
    public void pause(String name) {
        if(!m_DownloadRequests.containsKey(name)) {
            return;
        }

        DownloadRequest request = m_DownloadRequests.get(name);
        request.mDownloader.pauseDownload();
    }

    /**
     * Unknown names give 0 instead of an error, and the same holds for getDownloadedBytes.
     */
    public long getTotalBytes(String name) {
        if(!m_DownloadRequests.containsKey(name)) {
            return 0;
        }

        DownloadRequest request = m_DownloadRequests.get(name);
        return request.getAllResDataTotalBytes();
    }

    public long getDownloadedBytes(String name) {
        if(!m_DownloadRequests.containsKey(name)) {
            return 0;
        }

        DownloadRequest request = m_DownloadRequests.get(name);
        return request.getAllResDataDownloadedBytes();
    }

    /**
     * Sends TGRP_OnInit with bytes, totalBytes, url and name. Called after init succeeds, and
     * again when initDownloader repeats a name whose status is 1.
     */
    private void notifyInit(final String name, final long bytes, final long totalBytes) {
        // If the native side is not ready, the event is dropped, not queued. A later
        // initDownloader call for the same name re-sends it once status is 1.
        if(!isLoadedNativeLibraries()) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // The request is looked up by name. Any exception while building the JSON, including
            // one from this lookup, is printed, and no message is sent.
            DownloadRequest request = m_DownloadRequests.get(name);

            result.put("bytes", bytes);
            result.put("totalBytes", totalBytes);
            result.put("url", request.mUrl);
            result.put("name", name);

            Cocos2dxHelper.nativeSendMessageP2G("TGRP_OnInit", result.toString());
        } catch (Exception e) {
              e.printStackTrace();
        }
    }

    /**
     * Sends TGRP_OnFinished. Status is false for init failure; for a finished queue, it is true
     * only when no resource failed. filename carries the storage path given when the request was
     * created.
     */
    private void notifyDownloadResult(final String name, final boolean status, final String message) {
        if(!isLoadedNativeLibraries()) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            DownloadRequest request = m_DownloadRequests.get(name);
            result.put("name", name);
            result.put("status", status);
            result.put("url", request.mUrl);
            result.put("filename", request.mStorage);
            result.put("message", message);

            Cocos2dxHelper.nativeSendMessageP2G("TGRP_OnFinished", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends TGRP_OnProgress with the library's byte counts. Unlike the other messages it has no
     * name field, only url and filename.
     */
    private void notifyProgress(final String name, final long bytes, final long totalBytes) {
        if(!isLoadedNativeLibraries()) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            DownloadRequest request = m_DownloadRequests.get(name);
            result.put("bytes", bytes);
            result.put("totalBytes", totalBytes);
            result.put("url", request.mUrl);
            result.put("filename", request.mStorage);

            Cocos2dxHelper.nativeSendMessageP2G("TGRP_OnProgress", result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private boolean isLoadedNativeLibraries(){
        // Both must hold, native libraries loaded and a game activity present, before any
        // nativeSendMessageP2G call is made.
        return (OverseaExtendUtils.getInstance().isLoadedNativeLibraries()) && (OverseaExtendUtils.getInstance().getGameActivity() != null);
    }

    /**
     * Bound to one request. On success it moves the request to status 1 through onInitSuccess
     * before reading the byte counts, so any autoStart download has already been requested when
     * TGRP_OnInit is sent.
     */
    public class SGameTGRPInitListener implements TGRPInitListener {
        public SGameTGRPInitListener(GSDKTGRPDownloader downloader, DownloadRequest request) {
            m_Downloader = downloader;
            m_Request = request;
        }

        @Override
        public void onInitSuccess(List<ResInfo> completedResInfo, List<ResInfo> unFinishedResInfo, List<ResInfo> uninitializedResInfo) {
            RALog.d("TGRPDownloader init success");
            m_Request.onInitSuccess();
            m_Downloader.notifyInit(m_Request.mName, m_Request.getAllResDataDownloadedBytes(), m_Request.getAllResDataTotalBytes());
        }

        @Override
        public void onInitFail(int code, String message) {
            RALog.e("TGRPDownloader init failed");
            // The name stays, so that the next init or download for it runs init again.
            m_Request.mStatus = -1;
            m_Downloader.notifyDownloadResult(m_Request.mName, false, message);
        }

        private GSDKTGRPDownloader m_Downloader = null;
        private DownloadRequest m_Request = null;
    }

    /**
     * Forwards only progress and queue-empty events. The all-success and add-to-queue callbacks do
     * nothing.
     */
    public class SGameTGRPDownloadListener implements TGRPGlobalDownloadListener {
        public SGameTGRPDownloadListener(GSDKTGRPDownloader downloader, DownloadRequest request) {
            m_Downloader = downloader;
            m_Request = request;
        }

        @Override
        public void onAllResDownloadSuccess() {

        }

        @Override
        public void onAddToDownloadQueue(List<ResInfo> list) {

        }

        @Override
        public void onProgress(long downloadedBytes, long totalBytes) {
            m_Downloader.notifyProgress(m_Request.mName, downloadedBytes, totalBytes);
        }

        @Override
        public void onDownloadQueueEmpty(List<ResInfo> successList, List<ResInfo> failList, int code, String message) {
            // Success means failList is empty. For example, 3 succeeded and 0 failed sends status
            // true, while 2 succeeded and 1 failed sends false with the library's message.
            m_Downloader.notifyDownloadResult(m_Request.mName, failList.isEmpty(), message);

        }

        private GSDKTGRPDownloader m_Downloader = null;
        private DownloadRequest m_Request = null;
    }
}
