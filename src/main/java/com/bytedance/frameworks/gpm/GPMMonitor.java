/*
 * Bridges Java to the native gpm library that does the monitoring. The static block loads the
 * library, and init pushes the switches, sampling intervals, app id, region and cache directory
 * from a GPMConfig into native code. The log methods then forward global values, per-session
 * values, session start and end, and JSON reports to native entry points under two fixed scene
 * names. The public getters return device, CPU, GPU, memory, storage, thread and app facts from
 * utility classes. The context and config are static and set by init; upload, scene notices and
 * log output go through hooks held by the config.
 */
package com.bytedance.frameworks.gpm;

import android.content.Context;

import com.bytedance.frameworks.gpm.util.APPUtil;
import com.bytedance.frameworks.gpm.util.CPUUtil;
import com.bytedance.frameworks.gpm.util.DeviceUtil;
import com.bytedance.frameworks.gpm.util.GPUUtil;
import com.bytedance.frameworks.gpm.util.RAMUtil;
import com.bytedance.frameworks.gpm.util.ROMUtil;
import com.bytedance.frameworks.gpm.util.ThreadUtil;

import java.util.Map;

import org.json.JSONObject;

public class GPMMonitor {
    private static final String LOG_TAG = "gpm";
    /**
     * The two default scenes; logGlobalInfo overloads without a scene argument write to both.
     */
    private static final String SDK_SCENE = "sdk_scene";
    private static final String SDK_SCENE_REPORT = "sdk_scene_report";

    /**
     * Holds the application context taken in init, so the static field never keeps a shorter-lived
     * context; null until init runs.
     */
    private static Context context = null;
    private static GPMConfig config = null;

    static {
        // Runs when the class is first used; if the library cannot be loaded, class initialization
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("gpm");
    }

    public static String getDeviceBrand() {
        return DeviceUtil.getDeviceBrand();
    }

    public static String getDeviceModel() {
        return DeviceUtil.getDeviceModel();
    }

    public static String getOS() {
        return DeviceUtil.getOS();
    }

    public static String getOSVersion() {
        return DeviceUtil.getOSVersion();
    }

    /**
     * Passes the static context, which is null before init.
     */
    public static int getBuildVersion() {
        return APPUtil.getBuildVersion(context);
    }

    public static String getAppVersion() {
        return APPUtil.getAppVersion(context);
    }

    public static String getSDKVersion() {
        return APPUtil.getSDKVersion();
    }

    public static int getCPUMaxFreq() {
        return CPUUtil.getCPUMaxFreq();
    }

    public static int getCPUCores() {
        return CPUUtil.getCPUCores();
    }

    public static String getCPUModel() {
        return CPUUtil.getCPUModel();
    }

    public static String getGPUVendor() {
        return GPUUtil.getGPUVendor();
    }

    public static String getGPUModel() {
        return GPUUtil.getGPUModel();
    }

    public static int getRAMSize() {
        return RAMUtil.getRAMSize();
    }

    public static int getROMSize() {
        return ROMUtil.getROMSize();
    }

    public static int getROMSizeAvail() {
        return ROMUtil.getROMSizeAvail();
    }

    public static String getResolution() {
        return DeviceUtil.getResolution();
    }

    public static void init(Context ctx, GPMConfig conf) {
        // Both arguments are required; when either is null it throws before any static state is
        // changed.
        if (ctx == null || conf == null) {
            throw new IllegalArgumentException("Must set non null context and config");
        }
        context = ctx.getApplicationContext();
        config = conf;
        // Switches, intervals and app identity are set before cxxInit, so any new setting should
        // be pushed ahead of that call to be in place when native init runs.
        cxxSetSwitch(config.getFPSSwitch(), config.getCPUSwitch(), config.getMemorySwitch(), config.getThreadSwitch());
        cxxSetInterval(config.getCpuInterval(), config.getMemoryInterval(), config.getThreadInterval());
        // The region is sent as its enum ordinal, so reordering the enum constants changes the
        // number native code receives.
        cxxSetAPP(config.getAID(), config.getRegion().ordinal());
        cxxInit(context.getCacheDir().getAbsolutePath());
        // Records a test run as 1 and any other run as 0, in both default scenes.
        logGlobalInfo("is_test",config.isTest() ? 1 : 0);
    }

    public static GPMConfig getConfig() {
        return config;
    }

    public static String syncHttpRequest(String method, String url, String headers, String body) {
        return HttpRequest.Sync(method, url, headers, body);
    }

    public static String getCPUUsage() {
        return CPUUtil.getCPUUsage();
    }

    public static String getMemoryUsage() {
        return RAMUtil.getMemoryUsage(context);
    }

    public static int getThreadCount() {
        return ThreadUtil.getThreadCount();
    }

    public static String getTIDs() {
        return ThreadUtil.getTIDs();
    }

    private static void upload(String data, String sch) {
        // With no config or no uploader the data is dropped and an error is logged.
        if (config != null && config.getUploader() != null) {
            config.getUploader().upload(data, sch);
        } else {
            loge("uploader is null");
        }
    }

    private static void notifySceneStart(String scene, String sessionId) {
        if (config != null && config.getSceneNotifier() != null) {
            config.getSceneNotifier().notifySceneStart(scene, sessionId);
        } else {
            loge("sceneNotifier is null");
        }
    }

    private static void notifySceneEnd(String scene, String sessionId) {
        if (config != null && config.getSceneNotifier() != null) {
            config.getSceneNotifier().notifySceneEnd(scene, sessionId);
        } else {
            loge("sceneNotifier is null");
        }
    }

    public static void logGlobalInfo(String key, int val) {
        // A null key becomes an empty string so native code never receives null; the value is
        // written to both sdk_scene and sdk_scene_report.
        key = checkNullStr(key);
        cxxLogGlobalInfoInt(SDK_SCENE, key, val);
        cxxLogGlobalInfoInt(SDK_SCENE_REPORT, key, val);
    }

    /**
     * This overload writes only to the named scene.
     */
    public static void logGlobalInfo(String scene, String key, int val) {
        scene = checkNullStr(scene);
        key = checkNullStr(key);
        cxxLogGlobalInfoInt(scene, key, val);
    }

    public static void logGlobalInfo(String key, String val) {
        key = checkNullStr(key);
        val = checkNullStr(val);
        cxxLogGlobalInfoStr(SDK_SCENE, key, val);
        cxxLogGlobalInfoStr(SDK_SCENE_REPORT, key, val);
    }

    public static void logGlobalInfo(String scene, String key, String val) {
        scene = checkNullStr(scene);
        key = checkNullStr(key);
        val = checkNullStr(val);
        cxxLogGlobalInfoStr(scene, key, val);
    }

    /**
     * Per-session values always go to sdk_scene.
     */
    public static void logSceneInfo(String session, String key, int val) {
        session = checkNullStr(session);
        key = checkNullStr(key);
        cxxLogSceneInfoInt(SDK_SCENE, session, key, val);
    }

    public static void logSceneInfo(String session, String key, String val) {
        session = checkNullStr(session);
        key = checkNullStr(key);
        val = checkNullStr(val);
        cxxLogSceneInfoStr(SDK_SCENE, session, key, val);
    }

    public static void logSceneStart(String session) {
        session = checkNullStr(session);
        cxxLogSceneStart(SDK_SCENE, session);
    }

    public static void logSceneEnd(String session, boolean success) {
        // Only runs when a config exists and marks a test run, so before init it is skipped.
        if(config != null && config.isTest()){
            RAMUtil.gcAndFinalize();
        }
        session = checkNullStr(session);
        cxxLogSceneEnd(SDK_SCENE, session, success);
    }

    public static void logSceneReport(String session, Map<String, Object> report) {
        // Each map entry becomes one JSON field and the whole object goes as a single string to
        // sdk_scene_report. A null map, or a value JSONObject rejects such as a NaN double, throws
        // inside the try and is logged instead of reaching the caller.
        try {
            session = checkNullStr(session);
            JSONObject jsonObject = new JSONObject();
            for (String key : report.keySet()) {
                jsonObject.put(key, report.get(key));
            }
            String json = jsonObject.toString();
            cxxLogSceneReport(SDK_SCENE_REPORT, session, json);
        } catch (Throwable th) {
            loge("scene report error:" + th.toString());
        }
    }

    public static void logMemoryUsage() {
        cxxLogMemoryUsage();
    }

    /**
     * The log helpers do nothing until init supplies a config that has a logger.
     */
    public static void logd(String log) {
        if (config != null && config.getLogger() != null) {
            config.getLogger().d(LOG_TAG, log);
        }
    }

    public static void loge(String log) {
        if (config != null && config.getLogger() != null) {
            config.getLogger().e(LOG_TAG, log);
        }
    }

    public static void logw(String log) {
        if (config != null && config.getLogger() != null) {
            config.getLogger().w(LOG_TAG, log);
        }
    }

    /**
     * Turns null into an empty string; for example logSceneStart(null) starts a session named "".
     */
    private static String checkNullStr(String str) {
        return str == null ? "" : str;
    }

    /**
     * Resolved from the gpm library loaded in the static block; calling one before that load
     * succeeds is not possible, since the class would fail to initialize.
     */
    static native void cxxInit(String cacheDir);

    static native void cxxSetSwitch(boolean fps, boolean cpu, boolean memory, boolean thread);

    static native void cxxSetInterval(int cpu, int memory, int thread);

    static native void cxxSetAPP(int appID, int region);

    static native void cxxLogGlobalInfoInt(String scene, String key, int val);

    static native void cxxLogGlobalInfoStr(String scene, String key, String val);

    static native void cxxLogSceneInfoInt(String scene, String session, String key, int val);

    static native void cxxLogSceneInfoStr(String scene, String session, String key, String val);

    static native void cxxLogSceneStart(String scene, String session);

    static native void cxxLogSceneEnd(String scene, String session, boolean success);

    static native void cxxLogSceneReport(String scene, String session, String report);

    static native void cxxLogMemoryUsage();
}
