/*
 * Wraps a nullable remote-update listener and decides which thread delivers its onUpdate.
 */
package gsdk.impl.core.DEFAULT

import android.os.Handler
import android.os.Looper

/**
 * Called when remote configs arrive.
 */
interface RemoteUpdateListener {

    fun onUpdate()
}

/**
 * Carries a RemoteUpdateListener into a repository; onUpdate hands it on, on the main thread when
 * asked to.
 */
class ConfigListener(
    private val listener: RemoteUpdateListener?,
    private val callbackOnMain: Boolean
) {

    fun onUpdate() {
        // Posts to the main looper only when asked to and not already on it; otherwise the call
        // happens on the current thread, and a null listener does nothing.
        if (callbackOnMain && Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { listener?.onUpdate() }
        } else {
            listener?.onUpdate()
        }
    }
}
