// Stand-in for the GSDK account server's answer carrying an account.
package com.bytedance.ttgame.sdk.module.account.pojo;

import com.bytedance.ttgame.module.database.api.UserInfoData;

public class UserInfoResponse {
    public int code;
    public String message;
    public UserInfoData data;
    public int errorCode;
    public String errorMsg;
    public int detailErrorCode;
    public String detailErrorMsg;

    public static UserInfoResponse newUserInfoResponse(int code, String message) {
        UserInfoResponse response = new UserInfoResponse();
        response.code = code;
        response.message = message;
        return response;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
