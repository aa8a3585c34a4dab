/*
 * Both methods default to doing nothing, so an implementation overrides only the events it needs.
 */
package com.bytedance.ttgame.main.internal.lifecycle;

import android.app.Activity;

/** Told of the app's activities by ILifecycleService. */
public interface IActivityLifecycleCallback {
    default void onActivityResumed(Activity activity) {
    }

    default void onActivityPaused(Activity activity) {
    }
}
