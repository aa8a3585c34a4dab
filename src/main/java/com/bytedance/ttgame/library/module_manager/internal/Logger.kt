/*
 * Logs under the tag ModuleManager. The debug check runs on every verbose call, so setDebug takes
 * effect at once. Success, warning and error lines are always written.
 */
package com.bytedance.ttgame.library.module_manager.internal

import android.util.Log

import com.bytedance.ttgame.library.module_manager.ModuleManager

/**
 * The module manager's log; verbose lines only in debug.
 */
object Logger {
    private const val TAG = "ModuleManager"

    fun logVerbose(msg: String) {
        if (ModuleManager.isDebug()) Log.v(TAG, msg)
    }

    fun logSuccess(msg: String) {
        Log.i(TAG, msg)
    }

    fun logWarning(msg: String) {
        Log.w(TAG, msg)
    }

    fun logError(msg: String) {
        Log.e(TAG, msg)
    }
}
