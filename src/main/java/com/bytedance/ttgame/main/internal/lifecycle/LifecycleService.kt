/*
 * Registers itself once with the Application and keeps a weak reference to the main activity and a
 * list of callbacks. Resume and pause events are passed to every registered
 * IActivityLifecycleCallback, and the other lifecycle events are ignored.
 */
package com.bytedance.ttgame.main.internal.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import com.bytedance.ttgame.core.SdkConfig

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks the app's activities: the first one created is the main activity, and the registered
 * callbacks hear each resume and pause.
 */
class LifecycleService : ILifecycleService, Application.ActivityLifecycleCallbacks {

    private var mainActivity: WeakReference<Activity>? = null
    private var ignoreMainActivity = false
    private var application: Application? = null
    /**
     * Copy-on-write means iteration runs over a snapshot. A callback may therefore register or
     * unregister during a dispatch without breaking it.
     */
    private val callbacks = CopyOnWriteArrayList<Any>()

    override fun init(application: Context, config: SdkConfig, ignoreMainActivity: Boolean) {
        // Updated on every init, even when the application is already registered.
        this.ignoreMainActivity = ignoreMainActivity
        val app = application.applicationContext as Application
        // Comparing by identity keeps a repeated init with the same application from registering
        // twice and doubling every event.
        if (this.application !== app) {
            this.application = app
            app.registerActivityLifecycleCallbacks(this)
        }
    }

    override fun getMainActivity(): WeakReference<Activity>? = mainActivity

    override fun registerActivityLifecycleCallbacks(callback: IActivityLifecycleCallback) {
        callbacks.add(callback)
    }

    override fun unregisterActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        callbacks.remove(callback)
    }

    override fun afterSdkInitialized() {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The weak reference lets the main activity be collected; once it is, the next created
        // activity becomes the main one. While ignoreMainActivity is set, new activities are not
        // recorded.
        if (!ignoreMainActivity && mainActivity?.get() == null) {
            mainActivity = WeakReference(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Entries that are not an IActivityLifecycleCallback are skipped by the safe cast.
        callbacks.forEach { (it as? IActivityLifecycleCallback)?.onActivityResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        callbacks.forEach { (it as? IActivityLifecycleCallback)?.onActivityPaused(activity) }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
