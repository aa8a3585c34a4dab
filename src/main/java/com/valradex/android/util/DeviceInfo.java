/*
 * Reads the CPU core count, the peak CPU frequency and total RAM; the frequency scan walks one
 * sysfs file per core index up to the processor count.
 */
package com.valradex.android.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * CPU and memory figures read from the device.
 */
public class DeviceInfo {
    /** The highest max frequency among the CPUs, in kHz; -1 when it can't be read. */
    public static int getCPUMaxFreqKHz() {
        // Starts at -1 so the result stays -1 when no core's file can be read.
        int max = -1;
        for (int i = 0; i < getNumberOfCPUCores(); i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                // A missing file, an empty file (null line) or a non-number throws, and that core
                // is skipped; e.g. cores at 1800000 and 2400000 give 2400000.
                max = Math.max(max, Integer.parseInt(reader.readLine().trim()));
            } catch (Exception e) {
                // no frequency for this CPU
            }
        }
        return max;
    }

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** Total memory in bytes. */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}
