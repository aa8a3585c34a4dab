/*
 * Serves configuration reads and writes in a secondary process by passing every get, put, remove,
 * contains and clear call to a ChainedStorage built from the init config. Remote-config listeners
 * fire at once unless a content-provider query reports not ready, in which case they fire once
 * after a one-second delay on a single-thread scheduler. Calling update does no fetching and only
 * logs a warning.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import android.net.Uri
import android.os.Bundle
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class SubProcessConfigManager(
    private val context: Context,
    config: InitConfig
) : ConfigRepository {

    private val tag = "InternalSub"

    /**
     * Runs only the delayed listener callbacks, one at a time.
     */
    private val scheduler: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()

    private val store: ChainedStorage
    /**
     * When true, addRemoteConfigListener calls the listener straight away and skips the provider
     * query.
     */
    private val initialized = AtomicBoolean(false)

    init {
        config.logger?.let {
            LogFacade.setImpl(it)
        }
        // The !! throws if the config has no main source, so construction fails before the store
        // exists.
        store = ChainedStorage(config.mainSource!!, config.fallbacks)
        // With no executor in the config, a new fixed pool of two threads is handed to the store.
        store.initialize(
            context, config.repos, config.executor ?: Executors.newFixedThreadPool(2)
        )
    }

    override fun addRemoteConfigListener(key: String, listener: ConfigListener?) {
        try {
            if (initialized.get()) {
                listener?.onUpdate()
                return
            }

            // Only a bundle whose "result" reads false leads to the delay. A null bundle compares
            // unequal to false and fires at once, while a bundle lacking the key reads false from
            // getBoolean and is delayed.
            if (queryProviderBundle()?.getBoolean("result") != false) {
                listener?.onUpdate()
            } else {
                // delay 1s
                scheduler.schedule(ListenerCallback(listener), 1000, TimeUnit.MILLISECONDS)
            }
        } catch (ex: Throwable) {
            // Any throwable, including one raised by the listener itself, is only logged and never
            // reaches the caller.
            LogFacade.logWarning(tag, "addRemoteConfigListener failed, $ex")
        }
    }

    /**
     * Writes through the put methods still reach the store; only this refresh call is refused.
     */
    override fun update() {
        LogFacade.logWarning(tag, "you can not update settings under sub process!")
    }

    override fun getAll(repo: String): MutableMap<String, Any?> = store.getRepoMap(repo)

    override fun putBoolean(repo: String, key: String, value: Boolean) = store.putBoolean(repo, key, value)

    override fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean? = store.getBoolean(repo, key, defValue)

    override fun putInt(repo: String, key: String, value: Int) = store.putInt(repo, key, value)

    override fun getInt(repo: String, key: String, defValue: Int): Int? = store.getInt(repo, key, defValue)

    override fun putLong(repo: String, key: String, value: Long) = store.putLong(repo, key, value)

    override fun getLong(repo: String, key: String, defValue: Long): Long? = store.getLong(repo, key, defValue)

    override fun putFloat(repo: String, key: String, value: Float) = store.putFloat(repo, key, value)

    override fun getFloat(repo: String, key: String, defValue: Float): Float? = store.getFloat(repo, key, defValue)

    override fun putBytes(repo: String, key: String, value: ByteArray) = store.putBytes(repo, key, value)

    override fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray? = store.getBytes(repo, key, defValue)

    override fun putStringSet(repo: String, key: String?, value: Set<String>?) = store.putStringSet(repo, key, value)

    override fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String>? = store.getStringSet(repo, key, defValues)

    override fun putString(repo: String, key: String, value: String?) = store.putString(repo, key, value)

    override fun getString(repo: String, key: String, defValue: String?): String? = store.getString(repo, key, defValue)

    override fun remove(repo: String, key: String) = store.remove(repo, key)

    override fun contains(repo: String, key: String) = store.contains(repo, key)

    override fun clear(repo: String) = store.clear(repo)

    private fun queryProviderBundle(): Bundle? {
        // The provider must be declared with this exact authority. If none resolves or the call
        // throws, null is returned, which counts as ready, so the listener is still called.
        val uri = Uri.parse("content://${context.packageName}.library.luffy.provider")
        return runCatching { context.contentResolver.call(uri, "request", null, null) }.getOrNull()
    }

    /**
     * Holds the listener given when scheduling; with a null listener the task does nothing.
     */
    private class ListenerCallback(private val listener: ConfigListener?) : Runnable {
        override fun run() {
            listener?.onUpdate()
        }
    }
}
