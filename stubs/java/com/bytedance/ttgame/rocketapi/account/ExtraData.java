// Stand-in for the game SDK's account details: user type and id, guest flag and bindings.
package com.bytedance.ttgame.rocketapi.account;

import java.util.List;

public class ExtraData {
    private final int userType;
    private final long userId;
    private final boolean guest;
    private final List<ExtraBindData> i18nBindData;

    public ExtraData(int userType, long userId, boolean guest, List<ExtraBindData> i18nBindData) {
        this.userType = userType;
        this.userId = userId;
        this.guest = guest;
        this.i18nBindData = i18nBindData;
    }

    public int getUserType() {
        return userType;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isGuest() {
        return guest;
    }

    public List<ExtraBindData> getI18nBindData() {
        return i18nBindData;
    }
}
