/*
 * Describes one download task. A Builder takes the URL in its constructor and collects optional
 * fields with their defaults, and build copies them into a DownloadConfig. toJsonStr then
 * serializes everything except the listener into the snake_case JSON that Downloader hands to its
 * native methods. The listener travels separately, read by Downloader through getDownloadListener.
 */
package com.bytedance.ttgame.downloader.data;

import com.bytedance.ttgame.downloader.listener.IDownloadListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadConfig {

    /**
     * Fields are package-private and read through the getters below or toJsonStr; their defaults
     * match the Builder's, though the constructor overwrites each one.
     */
    String url;
    String md5;
    String fileName;
    String savePath;
    String downloadSetting;
    boolean onlyWifi = false;
    int retryCount = 3;
    List<String> backupHosts;
    int backupHostRetryCount = 1;
    int throttleNetSpeed = 0;
    int throttleSmoothness = 0;
    long startOffset = 0;
    long endOffset = 0;
    /**
     * Kept out of the JSON; Downloader stores it in its own map keyed by task id.
     */
    IDownloadListener downloadListener = null;
    boolean showNotification = false; //是否显示下载通知栏, 默认不显示
    String notificationName; //下载任务的名字

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public IDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public String getNotificationName() {
        return notificationName;
    }

    /**
     * Copies every builder field; backupHosts is the same list reference, so later changes to that
     * list show up in toJsonStr.
     */
    private DownloadConfig(Builder builder) {
        url = builder.url;
        md5 = builder.md5;
        fileName = builder.fileName;
        savePath = builder.savePath;
        downloadSetting = builder.downloadSetting;
        onlyWifi = builder.onlyWifi;
        retryCount = builder.retryCount;
        backupHosts = builder.backupHosts;
        backupHostRetryCount = builder.backupHostRetryCount;
        throttleNetSpeed = builder.throttleNetSpeed;
        throttleSmoothness = builder.throttleSmoothness;
        startOffset = builder.startOffset;
        endOffset = builder.endOffset;
        downloadListener = builder.downloadListener;
        showNotification = builder.showNotification;
        notificationName = builder.notificationName;
    }

    public String toJsonStr() {
        // With org.json, putting a null value removes the key, so unset strings such as md5 or
        // notificationName are absent from the output rather than written as null.
        JSONObject jo = new JSONObject();
        try {
            jo.put("url", url);
            jo.put("md5", md5);
            jo.put("file_name", fileName);
            jo.put("save_path", savePath);
            jo.put("download_setting", downloadSetting);
            jo.put("only_wifi", onlyWifi);
            jo.put("retry_count", retryCount);
            // Backup hosts and their retry count are written only for a non-empty list, e.g. a
            // list of two hosts gives a two-element backup_hosts array and backup_host_retry_count
            // 1 by default.
            if (backupHosts != null && backupHosts.size() > 0) {
                JSONArray ja = new JSONArray();
                for (int i = 0; i < backupHosts.size(); i++) {
                    ja.put(i, backupHosts.get(i));
                }
                jo.put("backup_hosts", ja);
                jo.put("backup_host_retry_count", backupHostRetryCount);
            }
            jo.put("throttle_net_speed", throttleNetSpeed);
            jo.put("throttle_smoothness", throttleSmoothness);
            jo.put("start_offset", startOffset);
            jo.put("end_offset", endOffset);
            jo.put("show_notification", showNotification);
            jo.put("notification_name", notificationName);
        } catch (Exception e) {
        }
        // Any exception above is swallowed, so the keys written before it are still returned.
        return jo.toString();
    }

    /**
     * Fluent builder: each setter stores its value and returns this; nothing is validated, so
     * negative counts or offsets pass straight into the JSON.
     */
    public static class Builder {
        String url;
        String md5;
        String fileName;
        String savePath;
        String downloadSetting;
        boolean onlyWifi = false;

        /**
         * Defaults: retryCount 3, backupHostRetryCount 1, throttling and offsets 0.
         */
        int retryCount = 3;

        List<String> backupHosts;
        int backupHostRetryCount = 1;

        int throttleNetSpeed = 0;
        int throttleSmoothness = 0;

        long startOffset = 0;
        long endOffset = 0;

        IDownloadListener downloadListener = null;

        boolean showNotification = false;

        String notificationName; //下载任务的名字

        /**
         * The URL is the one value the builder takes up front; it is not checked for null.
         */
        public Builder(String url) {
            this.url = url;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder setDownloadSetting(String downloadSetting) {
            this.downloadSetting = downloadSetting;
            return this;
        }

        public Builder setOnlyWifi(boolean onlyWifi) {
            this.onlyWifi = onlyWifi;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setBackupHosts(List<String> backupHosts) {
            this.backupHosts = backupHosts;
            return this;
        }

        public Builder setBackupHostRetryCount(int backupHostRetryCount) {
            this.backupHostRetryCount = backupHostRetryCount;
            return this;
        }

        public Builder setThrottleNetSpeed(int throttleNetSpeed) {
            this.throttleNetSpeed = throttleNetSpeed;
            return this;
        }

        public Builder setThrottleSmoothness(int throttleSmoothness) {
            this.throttleSmoothness = throttleSmoothness;
            return this;
        }

        public Builder setStartOffset(long startOffset) {
            this.startOffset = startOffset;
            return this;
        }

        public Builder setEndOffset(long endOffset) {
            this.endOffset = endOffset;
            return this;
        }

        public Builder setDownloadListener(IDownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder setNotificationName(String notificationName) {
            this.notificationName = notificationName;
            return this;
        }

        /**
         * Each call makes a new config from the current builder values, so one builder can produce
         * several configs.
         */
        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
