/*
 * Supplies, through getters, everything the downloader asks of its host. reportEvent is the one
 * outward call, carrying an event name and JSON params.
 */
package com.bytedance.ttgame.downloader;

import android.content.Context;

import org.json.JSONObject;

/**
 * What the host hands to Downloader.init: context, app identity, settings and an event sink.
 */
public interface DownloaderDepend {

    Context getContext();

    boolean needInitTTNet();

    String getAppId();

    String getAppChannel();

    String getDeviceId();

    int getServerRegion();

    String getDownloadSetting();

    void reportEvent(String event, JSONObject jsonObject);
}
