// Stand-in for the GSDK account module's repository of stored accounts.
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;

public class AccountRepository {
    private final UserInfoDao dao = ModuleManager.INSTANCE.getService(IDatabaseService.class)
            .getUserInfoDao();

    public void getAccountList(ICallback<List<UserInfoData>> callback) {
        callback.onSuccess(dao.getAllAccount());
    }

    /** The callback gets whether no account is left. */
    public void deleteAccount(UserInfoData userInfoData, ICallback<Boolean> callback) {
        if (dao.deleteAccount(userInfoData) > 0) {
            callback.onSuccess(dao.getAllAccount().isEmpty());
        } else {
            callback.onFailed(false);
        }
    }
}
