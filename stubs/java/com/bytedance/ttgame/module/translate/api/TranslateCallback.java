// Stand-in for the game SDK's translation callback.
package com.bytedance.ttgame.module.translate.api;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

public interface TranslateCallback {
    void onSuccess(List<TranslateModel> list);

    void onFail(GSDKError gsdkError);
}
