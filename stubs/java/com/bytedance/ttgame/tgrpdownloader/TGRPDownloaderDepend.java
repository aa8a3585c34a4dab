// Stand-in for the GSDK TGRP resource-pack downloader (outside code): what the host app hands the downloader.
package com.bytedance.ttgame.tgrpdownloader;

import android.content.Context;

import org.json.JSONObject;

public interface TGRPDownloaderDepend {
    Context getContext();

    String getAppId();

    String getAppChannel();

    String getDeviceId();

    void reportEvent(String eventName, JSONObject eventParams);

    String getDownloadSetting();

    int getServerRegion();

    boolean needInitTTNet();
}
