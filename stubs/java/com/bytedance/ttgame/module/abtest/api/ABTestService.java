// Stand-in for the game SDK's A/B test module: keeps the registered experiments; with no settings
// server, an experiment's value is its default value.
package com.bytedance.ttgame.module.abtest.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ABTestService implements IABTestService {
    private final Map<String, String> experiments = new ConcurrentHashMap<>();

    @Override
    public void registerExperiment(String key, String description, String owner, String defaultValue) {
        experiments.put(key, defaultValue);
    }

    @Override
    public String getExperimentValue(String key) {
        return experiments.get(key);
    }
}
