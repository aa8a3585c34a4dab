// Stand-in for the game SDK's attribution deep link callback.
package com.bytedance.ttgame.module.appsflyer.api;

import java.util.Map;

public interface AppsFlyerDeepLinkCallback {
    void onAppsFlyerDeepLinking(Map<String, String> map);
}
