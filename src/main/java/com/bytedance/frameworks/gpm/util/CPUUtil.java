/*
 * Reads CPU facts from kernel files through ProcFiles. For usage, the previous tick count and wall
 * time are kept in static fields, so each call measures the span since the last call. synchronized
 * keeps that pair of values in step.
 */
package com.bytedance.frameworks.gpm.util;

import android.os.Build;
import android.os.SystemClock;

/**
 * CPU facts from /proc and /sys, and this process's CPU use since the last ask.
 */
public class CPUUtil {

    private static long lastCpuTicks;
    private static long lastWallMs;

    public static int getCPUMaxFreq() {
        long max = 0;
        for (int i = 0; i < getCPUCores(); i++) {
            for (String line : ProcFiles.lines("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq")) {
                // The values are in kHz, and the largest over all cores wins, so 2841600 yields
                // 2841 after the division. When no file can be read, the result is 0.
                max = Math.max(max, Long.parseLong(line.trim()));
            }
        }
        return (int) (max / 1000); // MHz
    }

    public static int getCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getCPUModel() {
        for (String line : ProcFiles.lines("/proc/cpuinfo")) {
            if (line.startsWith("Hardware") || line.startsWith("model name")) {
                return line.substring(line.indexOf(':') + 1).trim();
            }
        }
        return Build.HARDWARE;
    }

    /**
     * Percent of all cores this process used since the previous call (since it started, at first).
     */
    public static synchronized String getCPUUsage() {
        long ticks = 0;
        for (String line : ProcFiles.lines("/proc/self/stat")) {
            // Cutting after the last ')' skips the command name, which may hold spaces. The
            // remaining fields start at the state field, so indexes 11 and 12 are fields 14 and 15
            // of the line.
            String[] f = line.substring(line.lastIndexOf(')') + 2).split(" ");
            ticks = Long.parseLong(f[11]) + Long.parseLong(f[12]); // utime + stime, 1/100 s
        }
        long wall = SystemClock.elapsedRealtime();
        long dWall = wall - lastWallMs;
        // Ticks times 10 give milliseconds of CPU, times 100 give a percent of wall time, and the
        // result is divided across cores. For example, 50 ticks over 1000 ms on 4 cores gives
        // 50*10*100/1000/4 = 12.5.
        double usage = dWall <= 0 ? 0 : (ticks - lastCpuTicks) * 10.0 * 100 / dWall / getCPUCores();
        lastCpuTicks = ticks;
        lastWallMs = wall;
        return String.format(java.util.Locale.US, "%.1f", usage);
    }
}
