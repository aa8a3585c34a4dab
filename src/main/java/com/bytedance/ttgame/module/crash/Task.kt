/*
 * A boot task that runs crash setup by fetching the registered ICrashService and calling its init
 * with the app context.
 */
package com.bytedance.ttgame.module.crash

import com.bytedance.ttgame.library.boot_manager.BootTask
import com.bytedance.ttgame.library.boot_manager.SubModuleContext
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.crash.api.ICrashService

class Task(context: SubModuleContext) : BootTask(context) {

    /**
     * The cast throws unless the service is a CrashService, and moduleContext must be non-null.
     */
    override fun init() {
        (ModuleManager.getService(ICrashService::class.java) as CrashService).init(moduleContext!!.appContext)
    }

    override fun triggerOn(): Int {
        return 32
    }
}
