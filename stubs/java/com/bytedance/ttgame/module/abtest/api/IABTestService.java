// Stand-in for the game SDK's A/B test module API.
package com.bytedance.ttgame.module.abtest.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IABTestService extends IModuleApi {
    void registerExperiment(String key, String description, String owner, String defaultValue);

    String getExperimentValue(String key);
}
