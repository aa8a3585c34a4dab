// Stand-in for the game SDK's attribution module API.
package com.bytedance.ttgame.module.appsflyer.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IAppsFlyerService extends IModuleApi {
    void setAFDeepLinkDataCallback(AppsFlyerDeepLinkCallback callback);

    String getAppsFlyerUID(Context context);
}
