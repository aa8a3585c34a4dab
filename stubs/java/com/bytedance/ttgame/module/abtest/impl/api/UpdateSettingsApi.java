// Stands in for the GSDK A/B test module: the settings request (answered by the server stand-in).
package com.bytedance.ttgame.module.abtest.impl.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.core.cache.SettingsResponse;

public interface UpdateSettingsApi {
    Call<SettingsResponse> fetchSettings(boolean abTest, String uniqueId, long userCreateTime);
}
