// Stand-in for the game SDK's general API: app id, channel and event tracking.
package com.bytedance.ttgame.rocketapi;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IService;

import org.json.JSONObject;

public interface IRocketApi extends IService {
    String getAppId(Context context);

    String getChannel(Context context);

    void onEvent(String event, JSONObject params);
}
