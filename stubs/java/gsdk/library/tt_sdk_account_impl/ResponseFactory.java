// Stand-in for the GSDK account module's canned failure answers.
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class ResponseFactory {
    public static UserInfoResponse failWithNetWorkError() {
        return UserInfoResponse.newUserInfoResponse(-3000, "network error");
    }
}
