// Stand-in for the GSDK account server's answer to an account switch.
package com.bytedance.ttgame.sdk.module.account.pojo;

public class TTSwitchAccountResponse {
    public String message;
}
