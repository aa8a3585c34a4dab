/*
 * Logging interface with four levels, plus a default implementation that writes each level to
 * Android's Log under the tag GSDKConfig.
 */
package gsdk.impl.core.DEFAULT

import android.util.Log

/**
 * Where LogFacade sends its lines.
 */
interface ConfigLogger {

    fun info(msg: String)

    fun warning(msg: String)

    fun error(msg: String)

    fun verbose(msg: String)
}

/**
 * Holds no state besides the fixed tag, so one instance can be shared.
 */
class DefaultConfigLogger : ConfigLogger {

    private val tag = "GSDKConfig"

    override fun info(msg: String) {
        Log.i(tag, msg)
    }

    override fun warning(msg: String) {
        Log.w(tag, msg)
    }

    override fun error(msg: String) {
        Log.e(tag, msg)
    }

    override fun verbose(msg: String) {
        Log.v(tag, msg)
    }
}
