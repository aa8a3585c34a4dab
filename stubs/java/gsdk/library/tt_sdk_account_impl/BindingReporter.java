// Stand-in for the GSDK account module's analytics of binding: nothing is sent.
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.module.database.api.UserInfoData;

public class BindingReporter {
    public static void startBind(UserInfoData userInfoData, int step, String platform) {
    }

    public static void startForciblyBind(UserInfoData userInfoData, int step, String platform) {
    }

    public static void unbindStart(UserInfoData userInfoData, int step, String platform) {
    }

    public static void sendBindingBindResult(boolean success, int type, int code, String message, int step) {
    }

    public static void sendBindingUnbindResult(boolean success, int type, int code, String message, int step) {
    }
}
