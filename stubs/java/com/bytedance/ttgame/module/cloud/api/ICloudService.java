// Stands in for the GSDK cloud module's API: values of the cloud config by key.
package com.bytedance.ttgame.module.cloud.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ICloudService extends IModuleApi {
    Object fetchValue(String key);
}
