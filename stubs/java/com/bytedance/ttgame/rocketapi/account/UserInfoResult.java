// Stand-in for the game SDK's sign-in result: the account and the error (code 0 on success).
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class UserInfoResult {
    public UserInfo data;
    public GSDKError gsdkError;

    public UserInfoResult(UserInfo data, GSDKError gsdkError) {
        this.data = data;
        this.gsdkError = gsdkError;
    }
}
