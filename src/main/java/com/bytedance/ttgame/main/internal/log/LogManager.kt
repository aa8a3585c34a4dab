/*
 * Holds process-wide logging state. Both log and upload refuse work until init has succeeded, log
 * writes through Timber at the given level, and upload queues work on an executor. On the CN
 * flavor, each init call also sets the ALog context and registers a new upload consumer.
 */
package com.bytedance.ttgame.main.internal.log

import android.app.Application
import android.content.Context

import com.bytedance.ttgame.core.scheduler.SchedulerService
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.main.internal.IMainInternalService

import gsdk.impl.core.DEFAULT.CloudCollectManager
import gsdk.library.wrapper_alog.e
import gsdk.library.wrapper_alog.f
import gsdk.library.wrapper_apm.yn

import java.util.concurrent.ExecutorService

import timber.log.Timber

object LogManager {

    private const val TAG = "LogManager"
    var application: Application? = null
    private var initSuccess = false
    /**
     * This is obtained on first access to the object, so SchedulerService must be usable at that
     * point.
     */
    private val uploadWorker: ExecutorService = SchedulerService.getInstance().getExecutor(1)
    private var alogConfig: f? = null

    fun init(context: Context) {
        application = context.applicationContext as Application?
        if (!initSuccess) {
            alogConfig =
                    f.a(application!!).b(1024 * 1024 * 4).d(true).a()
            initSuccess = e.a(alogConfig!!)
        }
        // 国内渠道下接入 ALog 上下文并配置云端日志收集
        if (isCnFlavor()) {
            ReleaseTree.setALogContext(AlogContextAdapter())
            configCloudCollect()
        }
        e.a(false)
    }

    fun log(
        level: IMainInternalService.LogLevel,
        tag: String,
        content: String
    ): Int {
        // Returns 1 before a successful init, 0 after writing, and 2 only when no writer was
        // chosen.
        if (!initSuccess) {
            return 1
        }
        val writer: ((String, String) -> Unit)? = when (level) {
            IMainInternalService.LogLevel.DEBUG -> { t, m -> Timber.tag(t).d(m) }
            IMainInternalService.LogLevel.INFO -> { t, m -> Timber.tag(t).i(m) }
            IMainInternalService.LogLevel.WARN -> { t, m -> Timber.tag(t).w(m) }
            IMainInternalService.LogLevel.ERROR -> { t, m -> Timber.tag(t).e(m) }
        }
        writer?.invoke(tag, content) ?: return 2
        e.d()
        return 0
    }

    fun upload(): Boolean {
        // Returns false without queuing anything in these cases; true means only that the task was
        // queued.
        if (!initSuccess || alogConfig == null || yn.a() == null) {
            return false
        }
        uploadWorker.execute { e.d() }
        return true
    }

    private fun configCloudCollect() {
        CloudCollectManager.registerConsumer(AlogUploadConsumer())
    }
}
