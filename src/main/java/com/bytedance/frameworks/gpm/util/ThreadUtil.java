/*
 * Each entry under /proc/self/task is one thread id. An unreadable directory gives no entries, so
 * the count is 0 and the id list is an empty string.
 */
package com.bytedance.frameworks.gpm.util;

import java.io.File;

/**
 * This process's threads, from /proc/self/task.
 */
public class ThreadUtil {

    private static String[] tids() {
        String[] tids = new File("/proc/self/task").list();
        return tids == null ? new String[0] : tids;
    }

    public static int getThreadCount() {
        return tids().length;
    }

    public static String getTIDs() {
        return String.join(",", tids());
    }
}
