/*
 * Module API for crash reporting; implementations attach tags, parameters, the scene and a script
 * stack to reports and send reports on request.
 */
package com.bytedance.ttgame.module.crash.api

import com.bytedance.ttgame.framework.module.spi.IModuleApi

/**
 * Crash reporting: tags, custom parameters and scene tags go with every report; reportCrash sends
 * one by hand.
 */
interface ICrashService : IModuleApi {

    /** Gives the script (Lua) stack to attach to a crash report. */
    interface IScriptCallback {
        fun getScriptStack(): String?
    }

    fun addCustomParams(extraParams: MutableMap<String, String>)

    fun addTags(tagMap: Map<String, String>)

    fun addSceneTag(scene: String)

    /**
     * Takes reason before name, the reverse of the five-argument overload, so check the argument
     * order when switching between them.
     */
    fun reportCrash(reason: String?, name: String?, stackTrace: String?)

    fun reportCrash(name: String?, reason: String?, stacktrace: String?, filters: Map<String, String>?, customParams: Map<String, String>?)

    fun setScriptStackCallback(callback: IScriptCallback)
}
