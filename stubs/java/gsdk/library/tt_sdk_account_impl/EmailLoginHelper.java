// Stand-in for the GSDK account module's email sign-in: every sign-in is granted.
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class EmailLoginHelper {
    public static final EmailLoginHelper INSTANCE = new EmailLoginHelper();

    public interface EmailLoginCallback {
        void onSuccess(UserInfoResponse authResponse);

        void onFailed(UserInfoResponse response);
    }

    /**
     * The email and password are never read, so any pair signs in, whereas the real email sign-in
     * checks them.
     */
    public void emailLogin(Activity activity, String email, String password, EmailLoginCallback callback) {
        AuthorizeServiceProvider.provideAuthorizeService().authorize(activity, "email",
                new AuthorizeHelper.AuthorizeCallback() {
                    @Override
                    public void onSuccess(UserInfoResponse authResponse) {
                        callback.onSuccess(authResponse);
                    }

                    @Override
                    public void onFailed(int code, String message, String originErrorMessage) {
                        callback.onFailed(UserInfoResponse.newUserInfoResponse(code, message));
                    }
                }, null);
    }
}
