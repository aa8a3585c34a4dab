// Stand-in for the game SDK's age gate answer: which window to show and the age limit.
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class AgeGateResult {
    private final int windowType;
    private final int limitAge;
    private final GSDKError gsdkError;

    public AgeGateResult(int windowType, int limitAge, GSDKError gsdkError) {
        this.windowType = windowType;
        this.limitAge = limitAge;
        this.gsdkError = gsdkError;
    }

    public int getWindowType() {
        return windowType;
    }

    public int getLimitAge() {
        return limitAge;
    }

    public GSDKError getGsdkError() {
        return gsdkError;
    }

    @Override
    public String toString() {
        return "AgeGateResult{windowType=" + windowType + ", limitAge=" + limitAge + ", gsdkError=" + gsdkError + "}";
    }
}
