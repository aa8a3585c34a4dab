/*
 * Adapts the game's IScriptCallback to the crash library's script-stack callback, passing its
 * result through unchanged, null included.
 */
package com.bytedance.ttgame.module.crash

import com.bytedance.crash.IScriptStackCallback
import com.bytedance.ttgame.module.crash.api.ICrashService

/** Asks the game's script callback for the script stack of a report. */
class ScriptStackHook(private val callback: ICrashService.IScriptCallback) : IScriptStackCallback {
    override fun getScriptStack(): String? = callback.getScriptStack()
}
