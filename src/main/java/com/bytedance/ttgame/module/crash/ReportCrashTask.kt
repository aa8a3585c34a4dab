/*
 * Runnable that, when run, hands its five stored values unchanged and possibly null to the crash
 * library's game-exception report, on whatever thread runs it.
 */
package com.bytedance.ttgame.module.crash

import com.bytedance.crash.Npth

/** Sends a hand-made report with its filters and custom parameters. */
class ReportCrashTask(
    private val name: String?,
    private val reason: String?,
    private val stacktrace: String?,
    private val filters: Map<String, String>?,
    private val customParams: Map<String, String>?
) : Runnable {
    override fun run() {
        Npth.reportGameException(name, reason, stacktrace, filters, customParams)
    }
}
