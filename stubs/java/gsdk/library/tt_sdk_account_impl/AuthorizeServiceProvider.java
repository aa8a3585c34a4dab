// Stand-in for the third-party sign-in (Google, Facebook, ...): every sign-in is granted.
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class AuthorizeServiceProvider {
    private static final AuthorizeServiceProvider INSTANCE = new AuthorizeServiceProvider();

    public static AuthorizeServiceProvider provideAuthorizeService() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    /** No third-party app is installed on this host. */
    public boolean isAppInstalledAndSupportAuthorization(Activity activity, String platform) {
        return false;
    }

    /** Answers on the main thread with the passport uid of the signed-in third-party account. */
    public void authorize(Activity activity, String platform, AuthorizeHelper.AuthorizeCallback callback,
                          Object extra) {
        UserInfoResponse response = UserInfoResponse.newUserInfoResponse(0, "success");
        response.data = new UserInfoData();
        response.data.ttUserId = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(response));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
