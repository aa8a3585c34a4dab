// Stands in for the GSDK cloud module's repository: asks the server for the cloud config, keeps a
// successful answer in the database and remembers each load's state by its reason.
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.cloud.CloudApi;
import com.bytedance.ttgame.module.cloud.RequestCloudResponse;
import com.bytedance.ttgame.module.cloud.api.RequestState;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudRequestRepository {
    private final RequestCloudDao dao;
    private final Map<String, RequestState> states = new ConcurrentHashMap<>();

    public CloudRequestRepository(RequestCloudDao dao) {
        this.dao = dao;
    }

    public RequestState getRequestState(String reason) {
        RequestState state = states.get(reason);
        return state == null ? RequestState.NONE : state;
    }

    /** Blocks; the answer's data, or null when the request failed. */
    RequestCloudData request(String reason) {
        states.put(reason, RequestState.LOADING);
        try {
            Map<String, String> params = new HashMap<>();
            params.put("channel_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());
            RequestCloudResponse body = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                    .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(CloudApi.class)
                    .requestCloudWithCall(params).execute().body();
            if (body != null && body.code == 0 && body.data != null) {
                dao.insert(body.data);
                states.put(reason, RequestState.SUCCESS);
                return body.data;
            }
        } catch (Exception e) {
            // falls through to FAILED
        }
        states.put(reason, RequestState.FAILED);
        return null;
    }

    RequestCloudData lastStored() {
        return dao.getLastWithThread();
    }
}
