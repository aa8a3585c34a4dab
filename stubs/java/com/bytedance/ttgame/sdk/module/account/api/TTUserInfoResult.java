// Stand-in for the GSDK account module's result of an account request.
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.GSDKError;

public class TTUserInfoResult {
    public TTUserInfo data;
    public GSDKError gsdkError;
}
