/*
 * Writes bridge messages to the Android log under the tag "bridge" at debug, warning or error
 * level, prefixed with the caller's class name, only while debug configuration is enabled.
 */
package gsdk.library.wrapper_jsbridge

import android.util.Log

/**
 * Logs bridge messages only while the debug configuration is enabled.
 */
object BridgeLogger {
    fun logDebug(className: String, message: String) {
        // A null debugConfig counts as disabled, since the safe call yields null, which never
        // equals true.
        if (SdkConfig.instance.debugConfig?.enabled == true) {
            Log.d("bridge", "$className - $message")
        }
    }

    fun logWarning(className: String, message: String) {
        if (SdkConfig.instance.debugConfig?.enabled == true) {
            Log.w("bridge", "$className - $message")
        }
    }

    fun logError(className: String, message: String) {
        if (SdkConfig.instance.debugConfig?.enabled == true) {
            Log.e("bridge", "$className - $message")
        }
    }
}
