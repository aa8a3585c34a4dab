/*
 * Sends log calls at four levels to one replaceable ConfigLogger, which starts as
 * DefaultConfigLogger; setImpl swaps it for all later calls.
 */
package gsdk.impl.core.DEFAULT

object LogFacade {

    private var impl: ConfigLogger = DefaultConfigLogger()

    /**
     * Arguments are joined with ", ", so logInfo("a", "b") logs "a, b".
     */
    fun logInfo(vararg logs: String) {
        impl.info(logs.joinToString())
    }

    fun logWarning(vararg logs: String) {
        impl.warning(logs.joinToString())
    }

    fun logError(vararg logs: String) {
        impl.error(logs.joinToString())
    }

    fun logVerbose(vararg logs: String) {
        impl.verbose(logs.joinToString())
    }

    fun setImpl(impl: ConfigLogger) {
        this.impl = impl
    }
}
