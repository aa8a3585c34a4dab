// Stand-in for the GSDK account module's signed-in flag.
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;

public class LoginStateHelper {
    public static boolean isDeleteFirstUserInfo(UserInfoDao dao, UserInfoData userInfoData) {
        List<UserInfoData> list = dao.getAllAccount();
        return !list.isEmpty() && list.get(0).userId == userInfoData.userId;
    }

    public static void setGsdkAccountIsLogin(boolean isLogin) {
        SpUtil.setSharedPreferences("gsdk_account_is_login", isLogin,
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
    }
}
