// Stand-in for the GSDK passport server's account switch: every switch is granted.
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;

public class SwitchAccountHelper {
    public interface SwitchAccountCallback {
        void onResult(Resource<TTSwitchAccountResponse> response);
    }

    public static void startSwithAccount(long ttUserId, SwitchAccountCallback callback) {
        TTSwitchAccountResponse response = new TTSwitchAccountResponse();
        response.message = "success";
        callback.onResult(Resource.success(response));
    }
}
