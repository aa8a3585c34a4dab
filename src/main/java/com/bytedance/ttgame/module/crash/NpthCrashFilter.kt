/*
 * Crash filter that returns true for every crash type and stack, null stacks included.
 */
package com.bytedance.ttgame.module.crash

import com.bytedance.crash.CrashType
import com.bytedance.crash.ICrashFilter

/** Lets every crash through to the report. */
class NpthCrashFilter : ICrashFilter {
    override fun onCrashFilter(type: CrashType, stack: String?): Boolean = true
}
