// Stand-in for the GSDK SDK-monitor's module logger: writes to Timber under the module's name.
package com.bytedance.ttgame.core.sdkmonitor;

import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;

import timber.log.Timber;

public class ModuleLogger implements IModuleLogger {
    private final String module;

    public ModuleLogger(String module) {
        this.module = module;
    }

    @Override
    public void d(String tag, String msg) {
        Timber.tag(module).d("%s: %s", tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Timber.tag(module).e("%s: %s", tag, msg);
    }
}
