/*
 * Static device queries: several notch checks (vendor properties and classes found by reflection,
 * the platform cutout API, and an aspect-ratio guess), status bar height, device id and model,
 * memory and CPU figures partly from DeviceInfo, and an APK install intent. The reflective checks
 * return false on any failure.
 */
package com.zalrilin.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.valradex.android.util.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Device facts the game asks for: screen notch, status bar, ids, memory and CPU, and APK install.
 */
public class DeviceUtil {
    public static boolean hasNotchInOppo(Context context) {
        // Asks the package manager for a vendor system feature; the result is false when the
        // feature isn't declared.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotchInXiaoMi(Context context) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // Reads a system property through the hidden SystemProperties class with a default of
            // 0; only a value of exactly 1 counts as a notch.
            return (Integer) c.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasNotchInHuaWei(Context context) {
        return vendorCheck(context, "com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen");
    }

    public static boolean hasNotchInVivo(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("android.util.FtFeature");
            // The feature flag is passed as given; a missing class or method throws and gives
            // false.
            return (Boolean) c.getMethod("isFeatureSupport", int.class).invoke(null, 0x20);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean vendorCheck(Context context, String className, String method) {
        try {
            Class<?> c = context.getClassLoader().loadClass(className);
            // Calls a static no-argument method; a null result fails on unboxing and, like any
            // other exception, yields false.
            return (Boolean) c.getMethod(method).invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    /** Android P and later: the window reports a display cutout. */
    public static boolean hasNotchInAndroid(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        // The root insets are null until the decor view is attached to a window, so a call made
        // earlier gives false.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** Screens twice as tall as wide or more, whose top may hold a notch. */
    public static boolean hasNotchInSpecialDevices(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        int longSide = Math.max(size.x, size.y);
        int shortSide = Math.min(size.x, size.y);
        // E.g. 1080x2340 counts (2340 >= 2160) while 1080x1920 doesn't; a zero size gives false.
        return shortSide > 0 && longSide >= 2 * shortSide;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is absent, so the height falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceMode() {
        return Build.MODEL;
    }

    /** Total memory in GB, from /proc/meminfo. */
    public static String getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String[] parts = reader.readLine().trim().split("\\s+");
            // The first line of /proc/meminfo is MemTotal in kB, so "MemTotal: 8000000 kB" splits
            // into three parts and gives about 7.63; a read or parse failure gives "0".
            return String.valueOf(Long.parseLong(parts[1]) / 1024f / 1024f);
        } catch (Exception e) {
            return "0";
        }
    }

    /** Max CPU frequency in kHz. */
    public static String getMaxCpuFreq() {
        // A -1 from DeviceInfo, meaning no frequency could be read, is reported as 0.
        return String.valueOf(Math.max(0, DeviceInfo.getCPUMaxFreqKHz()));
    }

    public static int getNumCores() {
        return DeviceInfo.getNumberOfCPUCores();
    }

    /** Available memory in bytes. */
    public static Long getDeviceAvaialbeMemorySize(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    /** Memory this app uses (total PSS), in kB. */
    public static String getRunningAppProcessInfo(Context context) {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        return String.valueOf(info.getTotalPss());
    }

    /** This process's share of the CPUs since it started, in percent. */
    public static double getCpuUsage() {
        // Wall time since this process started, in milliseconds, the same unit as
        // getElapsedCpuTime.
        long wall = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        if (wall <= 0) {
            return 0;
        }
        // Dividing by the core count makes a fully busy device give 100; e.g. 2000 ms of CPU over
        // 10000 ms on 4 cores gives 5.0.
        return 100.0 * Process.getElapsedCpuTime() / wall / getNumCores();
    }

    public static void installApk(Activity activity, String apkPath) {
        File file = new File(apkPath);
        if (!file.exists()) {
            RALog.e("installApk: no file " + apkPath);
            return;
        }
        // The authority must match a FileProvider declared in the manifest with this suffix, and
        // the file must lie under its configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".BRProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
