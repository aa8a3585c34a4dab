// Stands in for the GSDK cloud module's loader: loads the cloud config off the main thread and
// posts it as a Resource (on failure, an error carrying the last stored answer).
package gsdk.impl.main.DEFAULT;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.RequestCloudData;

public class CloudDataLoader {
    private final CloudRequestRepository repository;
    private final MutableLiveData<Resource<RequestCloudData>> result = new MutableLiveData<>();

    public CloudDataLoader(CloudRequestRepository repository) {
        this.repository = repository;
    }

    public LiveData<Resource<RequestCloudData>> getResultLiveData() {
        return result;
    }

    public void load(String reason) {
        result.postValue(Resource.loading(null));
        new Thread(() -> {
            RequestCloudData data = repository.request(reason);
            result.postValue(data != null ? Resource.success(data) : Resource.error("cloud request failed", repository.lastStored()));
        }).start();
    }
}
