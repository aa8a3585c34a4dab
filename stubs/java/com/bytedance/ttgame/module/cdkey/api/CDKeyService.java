// Stand-in for the game SDK's CD key module: exchange is done by the game's servers, which are not
// here; every exchange is refused.
package com.bytedance.ttgame.module.cdkey.api;

import com.bytedance.ttgame.base.GSDKError;

public class CDKeyService implements ICDKeyService {
    public CDKeyInfo lastInfo;

    @Override
    public void cdkeyExchange(CDKeyInfo info, CDKeyExchangeCallback callback) {
        lastInfo = info;
        callback.onFail(new GSDKError(-1, "cd key exchange is not available"));
    }
}
