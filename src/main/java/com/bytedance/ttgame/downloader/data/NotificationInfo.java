/*
 * A plain holder filled per update. NotificationListener titles the notification with
 * notificationName, or with fileName when that is null or empty.
 */
package com.bytedance.ttgame.downloader.data;

/**
 * What the download notification shows of one task.
 */
public class NotificationInfo {
    public int status;
    public long curBytes;
    public long totalBytes;
    public String fileName;
    public int bizType;
    public String notificationName;
}
