/*
 * Gathers what other modules need from the SDK core: context and ids, configuration, logging and
 * monitoring calls, executors and network setup. It extends IModuleApi, so an implementation is
 * obtained through ModuleManager.getService. IMainInternalService extends it, so any
 * implementation of that interface also answers every call here.
 */
package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/** The SDK core: app context, ids, config, executors, event and monitor logs. */
public interface ICoreInternalService extends IModuleApi {
    Context getAppContext();

    String getDeviceId();

    String getInstallId();

    String getPangoLinkChannel(Context context);

    SdkConfig getSdkConfig();

    Map<String, Object> getChannelConfig();

    String getApplogSession();

    void sendLog(String event, JSONObject eventParams);

    void sendLog(boolean addPrefix, String event, JSONObject eventParams);

    void monitorCommonLog(String event, JSONObject params);

    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog);

    /**
     * monitorSLA and monitorApiError take the same request record: duration, send time, URL, IP,
     * trace code, status and extra JSON.
     */
    void monitorSLA(long sendDuration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson);

    void monitorApiError(long duration, long sendTime, String sendUrl, String sendIp, String traceCode, int status, JSONObject extJson);

    void monitorStatusRate(String serviceName, int status, JSONObject logExtr);

    void monitorDuration(String serviceName, JSONObject duration, JSONObject logExtr);

    String getEnv();

    void appLogUpdateCustomHeaders();

    Bundle appLogGetCustomHeaders();

    /**
     * getExecutor picks an executor by an int type, while getScheduledExecutor returns one for
     * scheduled work.
     */
    ExecutorService getExecutor(int type);

    ScheduledExecutorService getScheduledExecutor();

    int getMemoryLevel();

    void initNet(Context app, Object netHook);

    boolean isDebug();

    void sendItfStatistics(String interfaceName, Map<String, Object> params);
}
