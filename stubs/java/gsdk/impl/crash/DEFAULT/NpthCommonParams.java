// Stand-in for the GSDK crash module's common report parameters: device id and SDK version.
package gsdk.impl.crash.DEFAULT;

import com.bytedance.crash.ICommonParams;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

import java.util.HashMap;
import java.util.Map;

public class NpthCommonParams implements ICommonParams {
    @Override
    public Map<String, Object> getCommonParams() {
        Map<String, Object> params = new HashMap<>();
        ICoreInternalService core = ModuleManager.INSTANCE.getService(ICoreInternalService.class);
        if (core != null) {
            params.put("device_id", core.getDeviceId());
        }
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        if (config != null) {
            params.put("sdk_version", config.getSdkVersion());
        }
        return params;
    }
}
