// Stand-in for the GSDK account module's holder of the account handed to the game.
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.TTBindInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

public class TTUserInfoManager {
    private static final TTUserInfoManager INSTANCE = new TTUserInfoManager();
    private TTUserInfo ttUserInfo;

    public static TTUserInfoManager getInstance() {
        return INSTANCE;
    }

    public TTUserInfo adapt(UserInfoData userInfoData) {
        if (userInfoData == null) {
            return null;
        }
        TTUserInfo info = new TTUserInfo();
        info.userId = userInfoData.userId;
        info.userType = userInfoData.userType;
        info.token = userInfoData.token;
        if (userInfoData.connect_infos != null) {
            for (ConnectInfoData connectInfo : userInfoData.connect_infos) {
                TTBindInfo bindInfo = new TTBindInfo();
                bindInfo.userId = connectInfo.puid;
                bindInfo.user_type = connectInfo.user_type;
                info.connect_infos.add(bindInfo);
            }
        }
        return info;
    }

    public void setTTUserInfo(TTUserInfo ttUserInfo) {
        this.ttUserInfo = ttUserInfo;
    }

    public TTUserInfo getTTUserInfo() {
        return ttUserInfo;
    }
}
