/*
 * Supplies log files to cloud upload and reports success only when the last fetched list is
 * non-empty.
 */
package com.bytedance.ttgame.main.internal.log

import gsdk.impl.core.DEFAULT.ConsumerResult
import gsdk.impl.core.DEFAULT.FileUploadConsumer
import gsdk.library.wrapper_alog.e

import org.json.JSONObject

class AlogUploadConsumer : FileUploadConsumer {

    private var alogFiles: List<String>? = null

    override fun getUploadFiles(start: Long, end: Long, param: JSONObject): List<String>? {
        // An empty or reversed range skips fetching and returns the list from an earlier call, or
        // null if there was none.
        if (start < end) {
            e.d()
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            alogFiles = e.a(start, end)
        }
        return alogFiles
    }

    override fun getConsumerResult(): ConsumerResult {
        val result = alogFiles != null && alogFiles!!.isNotEmpty()
        return ConsumerResult.build(result, if (result) "" else "alog file not get", null)
    }
}
