/*
 * Declares how the lifecycle service is initialized, exposes the main activity, registers activity
 * callbacks and learns that SDK setup has finished.
 */
package com.bytedance.ttgame.main.internal.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context

import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.library.api_common.annotations.InternalApi

import java.lang.ref.WeakReference

@InternalApi
interface ILifecycleService : IModuleApi {

    fun init(application: Context, config: SdkConfig, ignoreMainActivity: Boolean = false)

    /**
     * The weak reference lets the activity be collected, so get() can return null.
     */
    fun getMainActivity(): WeakReference<Activity>?

    fun registerActivityLifecycleCallbacks(callback: IActivityLifecycleCallback)

    fun unregisterActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks)

    fun afterSdkInitialized()

}
