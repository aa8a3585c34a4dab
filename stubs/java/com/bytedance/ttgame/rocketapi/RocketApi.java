// Stand-in for the game SDK's general API: app id and channel from the modules' meta data;
// events go to the log (analytics is a service).
package com.bytedance.ttgame.rocketapi;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.library.module_manager.ModuleManager;

import org.json.JSONObject;

public class RocketApi implements IRocketApi {
    @Override
    public String getAppId(Context context) {
        return ModuleManager.INSTANCE.getMetaData("app_id");
    }

    @Override
    public String getChannel(Context context) {
        return ModuleManager.INSTANCE.getMetaData("channel");
    }

    @Override
    public void onEvent(String event, JSONObject params) {
        Log.i("RocketApi", "onEvent " + event + " " + params);
    }
}
