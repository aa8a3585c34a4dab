// Stand-in for the game SDK's share result.
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.base.GSDKError;

public class TTShareResult {
    public GSDKError error;

    public TTShareResult(GSDKError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "TTShareResult{error=" + error + "}";
    }
}
