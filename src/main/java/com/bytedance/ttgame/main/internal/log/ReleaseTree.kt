/*
 * A Timber tree that passes every line, at any priority, to e.a with its tag. A null tag is
 * replaced by an empty string.
 */
package com.bytedance.ttgame.main.internal.log

import gsdk.impl.main.DEFAULT.ALogContext
import gsdk.library.wrapper_alog.e
import timber.log.Timber

/** Writes every log line to the ALog files. */
class ReleaseTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        e.a(priority, tag ?: "", message)
    }

    companion object {
        /** Where the SDK's modules write their own lines to ALog; set by LogManager.init. */
        private var aLogContext: ALogContext? = null

        /**
         * JvmStatic lets Java call ReleaseTree.setALogContext directly.
         */
        @JvmStatic
        fun setALogContext(context: ALogContext) {
            aLogContext = context
        }
    }
}
