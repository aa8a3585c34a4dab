// Stand-in for the game SDK's Firebase analytics module API.
package com.bytedance.ttgame.module.firebase.api;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IFirebaseService extends IModuleApi {
    void sendAnalyticsEvent(Context context, String eventName, Bundle params);

    void sendPayAnalyticsEvent(Context context, String productId, long price, String productName);
}
