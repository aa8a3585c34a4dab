// Stand-in for the game SDK's local notification callback.
package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.base.GSDKError;

public interface ILocalPushCallback {
    void onSuccess(String id);

    void onFail(GSDKError error);
}
