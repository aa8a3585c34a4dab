// Stand-in for the GSDK config module behind IGameSdkConfigService: the stand-in's version.
package com.bytedance.ttgame.core;

import com.bytedance.ttgame.main.internal.IGameSdkConfigService;

public class GameSdkConfigService implements IGameSdkConfigService {
    private static final String VERSION = "0.0.0-standin";

    @Override
    public String getSdkVersion() {
        return VERSION;
    }

    @Override
    public String getGlobalSdkVersion() {
        return VERSION;
    }

    @Override
    public void setsUserId(long userId) {
    }

    @Override
    public int getUiFlag() {
        return 0;
    }

    @Override
    public String getUniqueId() {
        return new CoreInternalService().getDeviceId();
    }

    @Override
    public long getUserCreateTime() {
        return 0;
    }
}
