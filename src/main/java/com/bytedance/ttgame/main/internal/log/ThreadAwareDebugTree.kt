/*
 * Prefixes each Timber debug log message with the current thread's name in brackets, e.g. "[main]
 * Loaded".
 */
package com.bytedance.ttgame.main.internal.log

import timber.log.Timber

/** A debug tree that names the calling thread before each message. */
class ThreadAwareDebugTree : Timber.DebugTree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, "[${Thread.currentThread().name}] $message", t)
    }
}
