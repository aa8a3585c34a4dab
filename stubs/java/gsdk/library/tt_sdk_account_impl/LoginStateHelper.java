// Stand-in for the GSDK account module's sign-in state helpers; the signed-in flag is not kept, as
// nothing here reads it.
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;

public class LoginStateHelper {
    public static boolean isDeleteFirstUserInfo(UserInfoDao dao, UserInfoData userInfoData) {
        List<UserInfoData> list = dao.getAllAccount();
        return !list.isEmpty() && list.get(0).userId == userInfoData.userId;
    }

    public static void setGsdkAccountIsLogin(boolean isLogin) {
    }
}
