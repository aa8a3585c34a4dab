// Stand-in for the GSDK boot manager: what a module's boot task is given.
package com.bytedance.ttgame.library.boot_manager;

import android.content.Context;

public class SubModuleContext {
    private final Context appContext;

    public SubModuleContext(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }
}
