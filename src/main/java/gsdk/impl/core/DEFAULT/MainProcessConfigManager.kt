/*
 * Construction chooses the executor, then builds and initializes a ChainedStorage over the main
 * and fallback storages; every accessor below reads and writes through it. update() posts a task
 * that calls each request in turn and passes each non-null response to storeConfigs. storeConfigs
 * writes the values key by key and fires the listener parked for each key. Once every request has
 * answered, removeOfflineConfigs deletes the stored remote keys this round did not receive. The
 * task then raises the shared initialized flag and posts a second task for the listeners still
 * parked, while addRemoteConfigListener reads that flag to call back at once or park the listener
 * by key.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Main-process repository. update() runs the configured requests, writes the returned configs into
 * the "_gsdk_remote_config_repo" repo of the main storage, and calls back the listeners waiting
 * for those keys.
 */
internal class MainProcessConfigManager constructor(
    private val context: Context,
    private val config: InitConfig
) : ConfigRepository {

    private val tag = "Internal"
    private var executor: Executor
    /**
     * Holds one pending listener per key, and an entry leaves when it is called, from storeConfigs
     * or from the leftover pass. ConcurrentHashMap lets a caller's thread add entries while an
     * executor thread iterates and removes.
     */
    private val listeners = ConcurrentHashMap<String, ConfigListener>()
    private val store: ChainedStorage
    /**
     * Counts the requests of the current update that have not yet returned a non-null response.
     */
    private val pendingCount = AtomicInteger(0)
    /**
     * Holds the keys received in the current update's successful responses; removeOfflineConfigs
     * deletes stored remote keys that are not in this set.
     */
    private val onlineKeys = mutableSetOf<String>()

    init {
        config.logger?.let {
            LogFacade.setImpl(it)
        }
        // Without a configured executor, a fixed pool of two threads is created. Both the update
        // task and the leftover-listener task it posts run on this executor.
        executor = config.executor ?: Executors.newFixedThreadPool(2)
        // mainSource must be set; the !! throws NullPointerException while the object is being
        // constructed.
        store = ChainedStorage(config.mainSource!!, config.fallbacks)
        // The chain is initialized in the constructor with the same executor, before update or any
        // accessor can reach it.
        store.initialize(context, config.repos, executor)
    }

    override fun update() {
        // update() only posts this task and returns at once, so no request has been made when it
        // returns.
        executor.execute {
            // uptimeMillis is monotonic, so a wall-clock change cannot skew the logged cost.
            val startTime = SystemClock.uptimeMillis()
            // When the request list is null, fetching and pruning are skipped, and every parked
            // listener is left for the leftover pass.
            config.requests?.let {
                // The count is decremented only for non-null responses. So pruning happens only
                // when every request returned something: with 3 requests and one returning null,
                // the count stops at 1 and nothing is removed.
                pendingCount.set(it.size)
                // Cleared on each update so that keys from an earlier update cannot keep a stored
                // config from being pruned.
                onlineKeys.clear()
                // Requests run one after another on this executor thread, each blocking until it
                // returns. An exception from one ends the whole task, so the flag is not raised
                // and no leftover pass is posted.
                it.forEach { req ->
                    val response = req.request()
                    if (null != response) {
                        // storeConfigs has already fired and removed the listeners for these keys,
                        // so the leftover pass does not call them again.
                        onlineKeys.addAll(storeConfigs(response))
                        // With 2 requests that both answer, the count goes from 2 to 1 to 0.
                        // Pruning then runs right after the second response is stored, when
                        // onlineKeys holds the keys of both responses.
                        if (pendingCount.decrementAndGet() == 0) {
                            removeOfflineConfigs()
                        }
                    }
                }
            }

            // Set even when requests is null or every response failed. It is shared by all
            // instances through the companion object.
            initialized.compareAndSet(false, true)
            // Listeners whose key came in no response are called and removed here. A listener that
            // throws ends the loop, and the ones after it stay registered.
            executor.execute {
                // This task is posted after the flag is raised, so a listener added from then on
                // is called directly instead of being put in this map.
                try {
                    listeners.forEach {
                        // onUpdate runs before the removal, so a listener that throws stays in the
                        // map itself.
                        it.value.onUpdate()
                        listeners.remove(it.key)
                        LogFacade.logVerbose(
                            tag,
                            "call back for ${it.key} after requested"
                        )
                    }
                } catch (ex: Throwable) {
                    LogFacade.logWarning(
                        tag,
                        "call back left listener failed, $ex"
                    )
                }
            }

            // The cost covers the requests and storing only; the leftover callbacks run later in
            // their own task.
            LogFacade.logInfo(
                tag,
                "update configs cost ${SystemClock.uptimeMillis() - startTime}ms"
            )
        }
    }

    /**
     * Removes stored remote keys that the latest responses did not contain. Nothing is removed
     * when no key was received, so an empty update keeps the stored configs.
     */
    private fun removeOfflineConfigs() {
        if (onlineKeys.size > 0) {
            try {
                // Only the storage returned by getMainStorage is listed and pruned; this method
                // does not touch the chain's other storages.
                val keys =
                    store.getMainStorage().getMap(
                        "_gsdk_remote_config_repo"
                    ).keys
                // Pruning runs only when more keys are stored than were received. For example,
                // with 5 stored and 3 received, up to 2 are removed.
                if (keys.size <= onlineKeys.size) {
                    return
                }
                // Each deletion is logged at error level with its key. A throw stops the remaining
                // deletions and is logged as a warning.
                keys.forEach {
                    if (!onlineKeys.contains(it)) {
                        store.getMainStorage().remove(
                            "_gsdk_remote_config_repo",
                            it
                        )
                        LogFacade.logError(
                            tag,
                            "config $it deleted because of it is offline"
                        )
                    }
                }
            } catch (ex: Throwable) {
                LogFacade.logWarning(
                    tag,
                    "removeOfflineConfigs failed $ex"
                )
            }
        }
    }

    /**
     * After the first update, the listener runs at once on the caller's thread. Before it, the
     * listener is kept by key, and a later listener for the same key replaces it. A null listener
     * is ignored.
     */
    override fun addRemoteConfigListener(key: String, listener: ConfigListener?) {
        // An exception thrown by a listener called here is caught below and only logged.
        try {
            listener?.let {
                if (initialized.get()) {
                    it.onUpdate()
                    LogFacade.logVerbose(
                        tag,
                        "call back for $key directly"
                    )
                } else {
                    listeners[key] = it
                }
            }
        } catch (ex: Throwable) {
            LogFacade.logWarning(tag, "addRemoteConfigListener failed, $ex")
        }
    }

    /**
     * Returns the keys of a successful response. It returns an empty list when data is null, when
     * success is false, or when there are no configs.
     */
    private fun storeConfigs(data: ConfigResponse?): List<String> {
        if (data == null) {
            LogFacade.logWarning(
                tag,
                "storeRequestConfigs failed, data is null"
            )
            return emptyList()
        }
        // success is read before prepare() is called.
        val success = data.success
        // configs is read after prepare(), so whatever prepare leaves there is what gets stored.
        data.prepare()
        val validConfigs = data.configs
        // A response with success false stores nothing and fires no listener, but update still
        // counts it as answered. For example, when the single request returns success false, the
        // count reaches zero with onlineKeys empty, and removeOfflineConfigs deletes nothing.
        if (!success || validConfigs.isNullOrEmpty()) {
            return emptyList()
        }

        // Writing and notifying go key by key, so a listener can run before the later keys of the
        // same response are stored.
        validConfigs.keys.forEach { configKey ->
            try {
                // Each value is stored as its toString(), so a null value becomes the string
                // "null". A failed write is only logged; the listener for that key is still called
                // and the key is still returned.
                store.getMainStorage().putString(
                    "_gsdk_remote_config_repo",
                    configKey,
                    validConfigs[configKey].toString()
                )
            } catch (ex: Throwable) {
                LogFacade.logWarning(tag, "storeRequestConfigs failed, $ex")
            }

            try {
                // Called on the update thread and removed, so each listener fires at most once.
                listeners[configKey]?.let {
                    it.onUpdate()
                    listeners.remove(configKey)
                    LogFacade.logVerbose(
                        tag,
                        "call back for $configKey when requested"
                    )
                }
            } catch (ex: Throwable) {
                LogFacade.logWarning(tag, "callback failed")
            }
        }
        // The logged count is the size of the response map, including keys whose write failed.
        LogFacade.logInfo(
            tag,
            "successfully store ${validConfigs.size} configs."
        )
        return validConfigs.keys.toList()
    }

    /**
     * The remaining accessors delegate to ChainedStorage without adding behaviour.
     */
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

    companion object {
        // Set once the first update has finished; later listeners are called back directly.
        @JvmStatic
        val initialized = AtomicBoolean(false)
    }
}
