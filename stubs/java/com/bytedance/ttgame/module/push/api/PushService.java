// Stand-in for the game SDK's push module: keeps the push callbacks; local notifications are not
// scheduled yet and say so.
package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.ArrayList;
import java.util.List;

public class PushService implements IPushService {
    final List<IPushCallback> callbacks = new ArrayList<>();

    @Override
    public void addPushCallback(IPushCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void addLocalNotification(String title, String content, long delaySeconds, String sound, PushInfo pushInfo, ILocalPushCallback callback) {
        if (callback != null) {
            callback.onFail(new GSDKError(-1, "local notifications are not available"));
        }
    }

    @Override
    public void removeAllLocalNotification() {
    }
}
