// Stand-in for the GSDK module API monitor: traces each module API call's entry and exit.
package com.bytedance.ttgame.module.apimonitor;

import timber.log.Timber;

public class ModuleApiMonitor {
    public void onApiEnter(String module, String api, String impl, String method, String[] params, String returnType) {
        Timber.tag("ModuleApiMonitor").v("enter %s.%s", impl, method);
    }

    public void onApiExit(String module, String api, String impl, String method, String[] params, String returnType) {
        Timber.tag("ModuleApiMonitor").v("exit %s.%s", impl, method);
    }
}
