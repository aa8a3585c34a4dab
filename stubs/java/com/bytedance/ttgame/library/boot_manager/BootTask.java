// Stand-in for the GSDK boot manager: a module's task run when the SDK boots.
package com.bytedance.ttgame.library.boot_manager;

public abstract class BootTask {
    protected SubModuleContext moduleContext;

    public BootTask(SubModuleContext context) {
        moduleContext = context;
    }

    public abstract void init();

    /** The boot phase the task runs in. */
    public abstract int triggerOn();
}
