// Stand-in for the GSDK account module's EventBus event carrying an account result.
package com.bytedance.ttgame.sdk.module.account.api;

public class LoginStatusEvent {
    public final TTUserInfoResult result;

    public LoginStatusEvent(TTUserInfoResult result, int loginType) {
        this.result = result;
    }
}
