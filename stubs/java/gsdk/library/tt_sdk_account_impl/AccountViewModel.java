// Stand-in for the GSDK account module's view model and the account server behind it: binds and
// unbinds on the stored accounts.
package gsdk.library.tt_sdk_account_impl;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountViewModel extends ViewModel {
    private final MutableLiveData<UserInfoResponse> bindLiveData = new MutableLiveData<>();
    private final MutableLiveData<UserInfoResponse> unBindLiveData = new MutableLiveData<>();
    private final MutableLiveData<UserInfoResponse> forceRebindLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<UserInfoResponse>> bindData = new MutableLiveData<>();
    private final MutableLiveData<Resource<UserInfoResponse>> unBindData = new MutableLiveData<>();
    private final MutableLiveData<Resource<UserInfoResponse>> forceRebindData = new MutableLiveData<>();

    public MutableLiveData<UserInfoResponse> getBindLiveData() {
        return bindLiveData;
    }

    public MutableLiveData<UserInfoResponse> getUnBindLiveData() {
        return unBindLiveData;
    }

    public MutableLiveData<UserInfoResponse> getForceRebindLiveData() {
        return forceRebindLiveData;
    }

    public LiveData<Resource<UserInfoResponse>> getBindData() {
        return bindData;
    }

    public LiveData<Resource<UserInfoResponse>> getUnBindData() {
        return unBindData;
    }

    public LiveData<Resource<UserInfoResponse>> getForceRebindData() {
        return forceRebindData;
    }

    public void startBind(HashMap<String, Object> params) {
        bindData.setValue(serve(params.get("user_id"), (int) params.get("bind_type"), true));
    }

    public void startForceReBind(HashMap<String, Object> params) {
        forceRebindData.setValue(serve(params.get("user_id"), (int) params.get("bind_type"), true));
    }

    public void startUnBind(HashMap<String, Object> params) {
        unBindData.setValue(serve(params.get("token"), (int) params.get("unbind_type"), false));
    }

    /** The server's side: the account found by user id (bind) or token (unbind) gains or loses the binding. */
    private static Resource<UserInfoResponse> serve(Object id, int type, boolean bind) {
        for (UserInfoData account : ModuleManager.INSTANCE.getService(IDatabaseService.class)
                .getUserInfoDao().getAllAccount()) {
            if (!id.equals(bind ? account.userId : account.token)) {
                continue;
            }
            if (account.connect_infos == null) {
                account.connect_infos = new ArrayList<>();
            }
            account.connect_infos.removeIf(info -> info.user_type == type);
            if (bind) {
                ConnectInfoData info = new ConnectInfoData();
                info.user_type = type;
                info.puid = System.currentTimeMillis();
                account.connect_infos.add(info);
            }
            account.isBound = account.connect_infos.stream().anyMatch(info -> info.user_type != 1);
            UserInfoResponse response = UserInfoResponse.newUserInfoResponse(0, "success");
            response.data = account;
            return Resource.success(response);
        }
        return Resource.error("account not found", null);
    }
}
