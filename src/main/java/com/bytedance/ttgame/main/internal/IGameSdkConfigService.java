/*
 * Being an IModuleApi, it is looked up through ModuleManager.getService like the other module
 * services.
 */
package com.bytedance.ttgame.main.internal;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/** Versions and identity of the running SDK. */
public interface IGameSdkConfigService extends IModuleApi {
    String getSdkVersion();

    String getGlobalSdkVersion();

    void setsUserId(long userId);

    int getUiFlag();

    String getUniqueId();

    long getUserCreateTime();
}
