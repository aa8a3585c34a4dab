// Stand-in for the game SDK's purchase result.
package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

public class RocketPayResult {
    public GSDKError gsdkError;

    public RocketPayResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }
}
