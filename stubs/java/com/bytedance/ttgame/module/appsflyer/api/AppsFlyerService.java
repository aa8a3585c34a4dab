// Stand-in for the game SDK's attribution module: attribution is a service; no deep link arrives
// and the device has no attribution id.
package com.bytedance.ttgame.module.appsflyer.api;

import android.content.Context;

public class AppsFlyerService implements IAppsFlyerService {
    @Override
    public void setAFDeepLinkDataCallback(AppsFlyerDeepLinkCallback callback) {
    }

    @Override
    public String getAppsFlyerUID(Context context) {
        return "";
    }
}
