/*
 * Reports the device's total RAM and this process's memory as JSON, and can request a collection.
 * Its /proc numbers come from ProcFiles.value, which reads values in kB.
 */
package com.bytedance.frameworks.gpm.util;

import android.app.ActivityManager;
import android.content.Context;

import org.json.JSONObject;

/**
 * Device RAM from /proc/meminfo and this process's memory use.
 */
public class RAMUtil {

    /** MB. */
    public static int getRAMSize() {
        // MemTotal is in kB, so 7864320 becomes 7680.
        return (int) (ProcFiles.value("/proc/meminfo", "MemTotal") / 1024);
    }

    /**
     * JSON of the Java heap in use and the resident size in KB, and the device's free memory in KB
     * when a context is at hand.
     */
    public static String getMemoryUsage(Context context) {
        JSONObject jo = new JSONObject();
        try {
            Runtime rt = Runtime.getRuntime();
            // Used heap is total minus free bytes, divided by 1024 to get KB. An exception after a
            // put keeps the keys already added, so the result may be partial or "{}".
            jo.put("java_heap", (rt.totalMemory() - rt.freeMemory()) / 1024);
            jo.put("rss", ProcFiles.value("/proc/self/status", "VmRSS"));
            if (context != null) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
                jo.put("avail", mi.availMem / 1024);
            }
        } catch (Exception ignored) {
        }
        return jo.toString();
    }

    public static void gcAndFinalize() {
        Runtime.getRuntime().gc();
        System.runFinalization();
    }
}
