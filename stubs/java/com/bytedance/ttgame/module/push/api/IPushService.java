// Stand-in for the game SDK's push module API: local notifications and received pushes.
package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IPushService extends IModuleApi {
    void addPushCallback(IPushCallback callback);

    void addLocalNotification(String title, String content, long delaySeconds, String sound, PushInfo pushInfo, ILocalPushCallback callback);

    void removeAllLocalNotification();
}
