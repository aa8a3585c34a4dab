// Stand-in for the GSDK account module's third-party sign-in callback.
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class AuthorizeHelper {
    public interface AuthorizeCallback {
        void onSuccess(UserInfoResponse authResponse);

        void onFailed(int code, String message, String originErrorMessage);
    }
}
