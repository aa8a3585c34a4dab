// Stand-in for the game SDK's record of an account bound to a sign-in platform.
package com.bytedance.ttgame.rocketapi.account;

public class ExtraBindData {
    public int user_type;
    public String nickname;

    public ExtraBindData(int user_type, String nickname) {
        this.user_type = user_type;
        this.nickname = nickname;
    }
}
