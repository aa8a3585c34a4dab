/*
 * Adapts ALogContext to LogManager by forwarding each tag and message unchanged at the matching
 * level, so the four methods differ only in that level. Entries are dropped while LogManager has
 * not initialized.
 */
package com.bytedance.ttgame.main.internal.log

import com.bytedance.ttgame.main.internal.IMainInternalService

import gsdk.impl.main.DEFAULT.ALogContext

class AlogContextAdapter : ALogContext {

    override fun warn(tag: String, content: String) {
        LogManager.log(
            IMainInternalService.LogLevel.WARN,
            tag, content
        )
    }

    override fun error(tag: String, content: String) {
        LogManager.log(
            IMainInternalService.LogLevel.ERROR,
            tag, content
        )
    }

    override fun debug(tag: String, content: String) {
        LogManager.log(
            IMainInternalService.LogLevel.DEBUG,
            tag, content
        )

    }

    override fun info(tag: String, content: String) {
        LogManager.log(
            IMainInternalService.LogLevel.INFO,
            tag, content
        )
    }
}
