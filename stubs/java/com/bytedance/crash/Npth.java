// Stand-in for the Npth crash SDK. Crash upload is a service: each report, the game's or an
// uncaught Java exception's, is assembled (tags, attached user data, common parameters, script
// stack) and kept in getReports() and the log instead of being sent.
package com.bytedance.crash;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class Npth {
    private static final Map<String, String> tags = new LinkedHashMap<>();
    private static final Map<AttachUserData, CrashType> attachUserData = new LinkedHashMap<>();
    private static final List<JSONObject> reports = new ArrayList<>();
    private static final ConfigManager configManager = new ConfigManager();
    private static ICrashFilter crashFilter;
    private static IScriptStackCallback scriptStackCallback;
    private static ICommonParams commonParams;
    private static boolean initialized;

    /** With javaCrash, an uncaught exception is reported as a JAVA crash before the handler that was there before gets it. */
    public static synchronized void init(Context context, ICommonParams params, boolean javaCrash, boolean nativeCrash, boolean anr) {
        commonParams = params;
        initialized = true;
        if (javaCrash) {
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                report(CrashType.JAVA, e.getClass().getName(), String.valueOf(e.getMessage()), Log.getStackTraceString(e), null, null);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            });
        }
    }

    public static synchronized boolean isInit() {
        return initialized;
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    public static void registerSdk(int aid, String version) {
    }

    public static synchronized void setCrashFilter(ICrashFilter filter) {
        crashFilter = filter;
    }

    public static synchronized void setScriptStackCallback(IScriptStackCallback callback) {
        scriptStackCallback = callback;
    }

    public static synchronized void addTags(Map<String, String> tagMap) {
        tags.putAll(tagMap);
    }

    public static synchronized void addAttachUserData(AttachUserData data, CrashType type) {
        attachUserData.put(data, type);
    }

    public static void reportGameException(String name, String reason, String stack) {
        reportGameException(name, reason, stack, null, null);
    }

    public static void reportGameException(String name, String reason, String stack, Map<String, String> filters, Map<String, String> customParams) {
        report(CrashType.GAME, name, reason, stack, filters, customParams);
    }

    private static synchronized void report(CrashType type, String name, String reason, String stack, Map<String, String> filters, Map<String, String> customParams) {
        if (crashFilter != null && !crashFilter.onCrashFilter(type, stack)) {
            return;
        }
        try {
            Map<String, String> custom = new LinkedHashMap<>();
            for (Map.Entry<AttachUserData, CrashType> e : attachUserData.entrySet()) {
                if (e.getValue() == CrashType.ALL || e.getValue() == type) {
                    Map<? extends String, ? extends String> data = e.getKey().getUserData(type);
                    if (data != null) {
                        custom.putAll(data);
                    }
                }
            }
            if (customParams != null) {
                custom.putAll(customParams);
            }
            JSONObject report = new JSONObject()
                    .put("crash_type", type.name())
                    .put("name", name)
                    .put("reason", reason)
                    .put("stack", stack)
                    .put("tags", new JSONObject(tags))
                    .put("custom", new JSONObject(custom))
                    .put("filters", new JSONObject(filters == null ? new HashMap<>() : filters))
                    .put("upload_url", type == CrashType.JAVA ? configManager.getJavaCrashUploadUrl() : configManager.getLaunchCrashUrl());
            if (commonParams != null) {
                report.put("header", new JSONObject(commonParams.getCommonParams()));
            }
            if (scriptStackCallback != null) {
                report.put("script_stack", scriptStackCallback.getScriptStack());
            }
            reports.add(report);
            Log.i("Npth", "report " + report);
        } catch (Exception e) {
            Log.e("Npth", "report failed", e);
        }
    }

    /** The reports assembled so far, oldest first. */
    public static synchronized List<JSONObject> getReports() {
        return new ArrayList<>(reports);
    }
}
