// Stand-in for the game SDK's init callback.
package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

public interface InitCallback {
    void onSuccess(InitResult result);

    void onFailed(GSDKError gsdkError);
}
