// Stand-in for the GSDK core module behind ICoreInternalService: app context, config and executors
// are real; event and monitor logs (analytics) are only written to the log.
package com.bytedance.ttgame.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.main.internal.ICoreInternalService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import timber.log.Timber;

public class CoreInternalService implements ICoreInternalService {
    private static final String TAG = "CoreInternalService";
    private static Context appContext;
    private static final SdkConfig sdkConfig = new SdkConfig();
    private static final String SESSION = UUID.randomUUID().toString();

    /** Called by the SDK host when it starts. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static SdkConfig getConfig() {
        return sdkConfig;
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public String getDeviceId() {
        return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getInstallId() {
        return null;
    }

    @Override
    public String getPangoLinkChannel(Context context) {
        return "";
    }

    @Override
    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    @Override
    public Map<String, Object> getChannelConfig() {
        return new HashMap<>();
    }

    @Override
    public String getApplogSession() {
        return SESSION;
    }

    @Override
    public void sendLog(String event, JSONObject eventParams) {
        Timber.tag(TAG).d("sendLog %s %s", event, eventParams);
    }

    @Override
    public void sendLog(boolean addPrefix, String event, JSONObject eventParams) {
        Timber.tag(TAG).d("sendLog %s %s", event, eventParams);
    }

    @Override
    public void monitorCommonLog(String event, JSONObject params) {
        Timber.tag(TAG).d("monitorCommonLog %s %s", event, params);
    }

    @Override
    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
        Timber.tag(TAG).d("monitorEvent %s %s %s", serviceName, category, metric);
    }

    @Override
    public void monitorSLA(long sendDuration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson) {
        Timber.tag(TAG).d("monitorSLA %s %d", sendUrl, status);
    }

    @Override
    public void monitorApiError(long duration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson) {
        Timber.tag(TAG).d("monitorApiError %s %d", sendUrl, status);
    }

    @Override
    public void monitorStatusRate(String serviceName, int status, JSONObject logExtr) {
        Timber.tag(TAG).d("monitorStatusRate %s %d", serviceName, status);
    }

    @Override
    public void monitorDuration(String serviceName, JSONObject duration, JSONObject logExtr) {
        Timber.tag(TAG).d("monitorDuration %s %s", serviceName, duration);
    }

    @Override
    public String getEnv() {
        return "online";
    }

    @Override
    public void appLogUpdateCustomHeaders() {
    }

    @Override
    public Bundle appLogGetCustomHeaders() {
        return new Bundle();
    }

    @Override
    public ExecutorService getExecutor(int type) {
        return SchedulerService.getInstance().getExecutor(type);
    }

    @Override
    public ScheduledExecutorService getScheduledExecutor() {
        return SchedulerService.getInstance().getScheduledExecutor();
    }

    @Override
    public int getMemoryLevel() {
        return ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    @Override
    public void initNet(Context app, Object netHook) {
    }

    @Override
    public boolean isDebug() {
        return sdkConfig.mIsDebug;
    }

    @Override
    public void sendItfStatistics(String interfaceName, Map<String, Object> params) {
        Timber.tag(TAG).d("sendItfStatistics %s %s", interfaceName, params);
    }
}
