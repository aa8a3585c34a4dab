// Stand-in for the game SDK's CD key module API.
package com.bytedance.ttgame.module.cdkey.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ICDKeyService extends IModuleApi {
    interface CDKeyExchangeCallback {
        void onFail(GSDKError error);

        void onSuccess(CDkeyExchangeResult result);
    }

    void cdkeyExchange(CDKeyInfo info, CDKeyExchangeCallback callback);
}
