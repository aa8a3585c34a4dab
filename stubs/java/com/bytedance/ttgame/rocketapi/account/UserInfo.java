// Stand-in for the game SDK's signed-in account: its token and details.
package com.bytedance.ttgame.rocketapi.account;

public class UserInfo {
    private final String token;
    private final ExtraData extraData;

    public UserInfo(String token, ExtraData extraData) {
        this.token = token;
        this.extraData = extraData;
    }

    public String getToken() {
        return token;
    }

    public ExtraData getExtraData() {
        return extraData;
    }
}
