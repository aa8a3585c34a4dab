/*
 * Starts a background thread on construction that streams the URL to a temporary file beside
 * update.apk in the app's external files directory and renames it into place. On the UI thread it
 * then asks GameActivity to check install permission before installing. onDestroy sets a volatile
 * stop flag that the copy loop, the rename check and the UI step each test.
 */
package com.zalrilin.util;

import com.zalrilin.academe.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an update APK on a worker thread, then asks to install it.
 */
public class DownloadApk {
    private final GameActivity mActivity;
    private final String mUrl;
    private volatile boolean mStopped = false;
    private final Thread mThread;

    public DownloadApk(GameActivity activity, String url) {
        mActivity = activity;
        mUrl = url;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "DownloadApk");
        mThread.start();
    }

    public static String getDownloadApkPath() {
        return new File(ContextUtil.mContext.getExternalFilesDir(null), "update.apk").getAbsolutePath();
    }

    private void download() {
        final String path = getDownloadApkPath();
        // Writing to a .tmp file first means the final path only ever receives a fully copied
        // download.
        File tmp = new File(path + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                // Stops at the end of the stream or when stopped; the flag is checked once per 8
                // KB chunk.
                while (!mStopped && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            // A stopped download or a failed rename discards the partial file and skips the
            // install.
            if (mStopped || !tmp.renameTo(new File(path))) {
                tmp.delete();
                return;
            }
        } catch (Exception e) {
            RALog.e("DownloadApk failed: " + e);
            tmp.delete();
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because onDestroy may run between posting and this runnable.
                if (mStopped) {
                    return;
                }
                mActivity.checkInstallApkPermissions(new Runnable() {
                    @Override
                    public void run() {
                        DeviceUtil.installApk(mActivity, path);
                    }
                });
            }
        });
    }

    public void onDestroy() {
        mStopped = true;
        mThread.interrupt();
    }
}
