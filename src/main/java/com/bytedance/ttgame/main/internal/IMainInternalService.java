package com.bytedance.ttgame.main.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import timber.log.Timber;

/** What the main module offers the other modules. */
public interface IMainInternalService extends IModuleApi {
    Context getAppContext();

    String getDeviceId();

    String getInstallId();

    String getPangoLinkChannel(Context context);

    void isEmulator(ICallback<EmulatorResult> callback);

    SdkConfig getSdkConfig();

    Map<String, Object> getChannelConfig();

    String getApplogSession();

    void sendLog(String event, JSONObject eventParams);

    void sendLog(boolean addPrefix, String event, JSONObject eventParams);

    void monitorCommonLog(String event, JSONObject params);

    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog);

    void monitorSLA(long sendDuration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson);

    void monitorApiError(long duration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson);

    void monitorStatusRate(String serviceName, int status, JSONObject logExtr);

    void monitorDuration(String serviceName, JSONObject duration, JSONObject logExtr);

    String getEnv();

    void alog(LogLevel level, String tag, String msg);

    String getCurrentLanguage();

    Context changeContextLocale(Context context);

    void appLogUpdateCustomHeaders();

    Bundle appLogGetCustomHeaders();

    IAgentWebSettings<?> generateWebSettings();

    WebViewClient newSslWebViewClient();

    Timber.DebugTree newThreadAwareDebugTree();

    ExecutorService getExecutor(int type);

    ScheduledExecutorService getScheduledExecutor();

    int getMemoryLevel();

    void initNet(Context app, Object netHook);

    boolean isDebug();

    void setDebug(boolean enable);

    void sendItfStatistics(String interfaceName, Map<String, Object> params);

    boolean geoNameIdWhiteList();

    void requestPermission(Activity activity, String[] permissions, IPermissionReqListener reqListener);

    void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    enum LogLevel {
        DEBUG, INFO, WARN, ERROR
    }
}
