// Stand-in for the game SDK's need-translation callback.
package com.bytedance.ttgame.module.translate.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

public interface DetectTranslateCallback {
    void onSuccess(List<Boolean> result);

    void onFail(GSDKError gsdkError);
}
