// Stand-in for the GSDK TGRP resource-pack downloader (outside code): a small working downloader.
//
// init(url) reads the pack's list of resources at url, a JSON array:
//     [{"name": "img/a.png", "url": "a.png", "size": 1234}, ...]
// name is the file's path under the storage folder, url is absolute or relative to the list's url
// (name when left out), size is its length in bytes. downloadAllRes downloads each resource not yet
// complete into the storage folder (resuming a partial file with a Range request), up to
// setMaxParallelCount at once or one at a time when sequential. Listeners are called on the main thread.
// pauseDownload stops the run; that run then reports nothing more.
package com.bytedance.ttgame.tgrpdownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class TGRPDownloader {
    private static final String TAG = "TGRPDownloader";
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<TGRPInitListener> mInitListeners = new CopyOnWriteArrayList<>();
    private final List<TGRPGlobalDownloadListener> mDownloadListeners = new CopyOnWriteArrayList<>();
    private final AtomicLong mDownloadedBytes = new AtomicLong();
    private final String mName;
    private final File mStorage;
    private volatile List<ResInfo> mResList;
    private volatile long mTotalBytes;
    private volatile long mLastProgressTime;
    private int mMaxParallelCount = 3;
    private Boolean mPendingSequential;
    // The running download's token; null when none runs. pauseDownload clears it.
    private volatile Object mRun;

    TGRPDownloader(Context context, String name, String storage) {
        mName = name;
        File dir = new File(storage);
        mStorage = dir.isAbsolute() ? dir : new File(context.getFilesDir(), storage);
    }

    public void registerInitListener(TGRPInitListener listener) {
        mInitListeners.add(listener);
    }

    public void registerGlobalDownloadListener(TGRPGlobalDownloadListener listener) {
        mDownloadListeners.add(listener);
    }

    public void setMaxParallelCount(int count) {
        mMaxParallelCount = Math.max(1, count);
    }

    public long getAllResDataDownloadedBytes() {
        return mDownloadedBytes.get();
    }

    public long getAllResDataTotalBytes() {
        return mTotalBytes;
    }

    public void init(final String url) {
        new Thread(() -> {
            final List<ResInfo> all = new ArrayList<>(), completed = new ArrayList<>(), unfinished = new ArrayList<>(), uninitialized = new ArrayList<>();
            long total = 0, done = 0;
            try {
                JSONArray array = new JSONArray(new String(read(new URL(url).openConnection()), "UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    String name = item.getString("name");
                    ResInfo res = new ResInfo(name, new URL(new URL(url), item.optString("url", name)).toString(), item.getLong("size"));
                    long have = fileOf(res).length();
                    (have >= res.size ? completed : have > 0 ? unfinished : uninitialized).add(res);
                    all.add(res);
                    total += res.size;
                    done += Math.min(have, res.size);
                }
            } catch (Exception e) {
                log("init " + mName + " failed: " + e);
                mMainHandler.post(() -> {
                    for (TGRPInitListener listener : mInitListeners) listener.onInitFail(-1, e.toString());
                });
                return;
            }
            final long totalBytes = total, doneBytes = done;
            mMainHandler.post(() -> {
                mTotalBytes = totalBytes;
                mDownloadedBytes.set(doneBytes);
                mResList = all;
                log("init " + mName + ": " + all.size() + " resources, " + doneBytes + "/" + totalBytes + " bytes");
                for (TGRPInitListener listener : mInitListeners) listener.onInitSuccess(completed, unfinished, uninitialized);
                Boolean pending = mPendingSequential;
                mPendingSequential = null;
                if (pending != null) downloadAllRes(pending);
            });
        }, TAG + "-init-" + mName).start();
    }

    /** Before init has read the list, the call waits for it. A call while a download runs is ignored. */
    public synchronized void downloadAllRes(boolean sequential) {
        if (mResList == null) {
            mPendingSequential = sequential;
            return;
        }
        if (mRun != null) {
            return;
        }
        final Object run = mRun = new Object();
        final List<ResInfo> queue = new ArrayList<>();
        for (ResInfo res : mResList) {
            if (fileOf(res).length() < res.size || !fileOf(res).exists()) queue.add(res);
        }
        mMainHandler.post(() -> {
            for (TGRPGlobalDownloadListener listener : mDownloadListeners) listener.onAddToDownloadQueue(queue);
        });
        final List<ResInfo> success = Collections.synchronizedList(new ArrayList<>());
        final List<ResInfo> fail = Collections.synchronizedList(new ArrayList<>());
        final String[] message = {"success"};
        final AtomicInteger left = new AtomicInteger(queue.size());
        if (queue.isEmpty()) {
            finish(run, success, fail, message[0]);
            return;
        }
        ExecutorService pool = Executors.newFixedThreadPool(sequential ? 1 : mMaxParallelCount);
        for (final ResInfo res : queue) {
            pool.execute(() -> {
                try {
                    if (fetch(res, run)) success.add(res);
                } catch (Exception e) {
                    log("download " + res.url + " failed: " + e);
                    message[0] = e.toString();
                    fail.add(res);
                }
                if (left.decrementAndGet() == 0) finish(run, success, fail, message[0]);
            });
        }
        pool.shutdown();
    }

    public synchronized void pauseDownload() {
        mRun = null;
        mPendingSequential = null;
    }

    private synchronized void finish(Object run, final List<ResInfo> success, final List<ResInfo> fail, final String message) {
        if (mRun != run) {
            return;
        }
        mRun = null;
        mMainHandler.post(() -> {
            for (TGRPGlobalDownloadListener listener : mDownloadListeners) {
                if (fail.isEmpty()) listener.onAllResDownloadSuccess();
                listener.onDownloadQueueEmpty(new ArrayList<>(success), new ArrayList<>(fail), fail.isEmpty() ? 0 : -1, message);
            }
        });
    }

    /** Returns false when paused before the file was complete. */
    private boolean fetch(ResInfo res, Object run) throws IOException {
        if (mRun != run) {
            return false;
        }
        File file = fileOf(res);
        file.getParentFile().mkdirs();
        long have = file.length();
        URLConnection connection = new URL(res.url).openConnection();
        if (have > 0) connection.setRequestProperty("Range", "bytes=" + have + "-");
        boolean append = connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
        if (!append) mDownloadedBytes.addAndGet(-have);
        try (InputStream in = open(connection); OutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[16 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (mRun != run) {
                    return false;
                }
                out.write(buffer, 0, n);
                mDownloadedBytes.addAndGet(n);
                long now = System.currentTimeMillis();
                if (now - mLastProgressTime >= 100) {
                    mLastProgressTime = now;
                    postProgress();
                }
            }
        }
        if (file.length() != res.size) {
            throw new IOException(res.url + ": got " + file.length() + " bytes, expected " + res.size);
        }
        postProgress();
        return true;
    }

    private void postProgress() {
        mMainHandler.post(() -> {
            for (TGRPGlobalDownloadListener listener : mDownloadListeners) listener.onProgress(mDownloadedBytes.get(), mTotalBytes);
        });
    }

    private static InputStream open(URLConnection connection) throws IOException {
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code + " " + connection.getURL());
        }
        return connection.getInputStream();
    }

    private static byte[] read(URLConnection connection) throws IOException {
        try (InputStream in = open(connection)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private File fileOf(ResInfo res) {
        return new File(mStorage, res.name);
    }

    private static void log(String message) {
        if (TGRPDownloaderManager.sLogLevel <= Log.INFO) Log.i(TAG, message);
    }
}
