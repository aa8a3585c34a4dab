// Stands in for the GSDK cloud module's service: the values come from the config CloudConfigManager keeps.
package com.bytedance.ttgame.module.cloud;

import com.bytedance.ttgame.module.cloud.api.ICloudService;

import gsdk.impl.main.DEFAULT.CloudConfigManager;

public class CloudService implements ICloudService {
    @Override
    public Object fetchValue(String key) {
        return "bind_limit".equals(key) ? CloudConfigManager.getInstance().getBindLimit() : null;
    }
}
