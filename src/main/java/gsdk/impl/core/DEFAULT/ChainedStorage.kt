/*
 * Layers one main ConfigStorage over an ordered list of fallback storages, with entries addressed
 * by repo and key. Each typed getter checks the main storage first, then asks the first fallback
 * that contains the key, and writes a non-null result back into the main storage, so later reads
 * of that key are answered there. Puts go to the main storage alone, while remove and clear reach
 * every layer and contains checks them all. Map views come from the main storage only. initialize
 * passes the same context, repo list and executor to the main storage and then to each fallback in
 * list order.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import java.util.concurrent.Executor

// Reads fall through to the fallback storages; a value found there is copied into the main storage.
class ChainedStorage(
    private val mainStorage: ConfigStorage,
    private val fallbacks: List<ConfigStorage>?
): DebugConfig, ConfigStorage {
    /**
     * Goes through getRepoMap, so values held only by fallbacks are missing from this map.
     */
    override fun getMap(repo: String): Map<String, Any?> {
        return this.getRepoMap(repo)
    }

    /**
     * A null fallback list means only the main storage is initialized.
     */
    override fun initialize(application: Context, repos: List<String>?, executor: Executor) {
        mainStorage.initialize(application, repos, executor)
        this.fallbacks?.forEach {
            it.initialize(application, repos, executor)
        }
    }

    fun getMainStorage(): ConfigStorage = this.mainStorage

    /**
     * The cast requires the main storage's getMap to return a HashMap; any other Map type throws
     * ClassCastException here.
     */
    fun getRepoMap(repo: String): HashMap<String, Any?> {
        return this.mainStorage.getMap(repo) as HashMap<String, Any?>
    }

    override fun getString(repo: String, key: String, default: String?): String? {
        if (mainStorage.contains(repo, key)) {
            return mainStorage.getString(repo, key, default)
        }
        // find picks the first fallback in list order that contains the key, and later fallbacks
        // are never asked. If none has the key, or fallbacks is null, the caller's default is
        // returned and nothing is written.
        val fallback = fallbacks?.find { it.contains(repo, key) } ?: return default
        val value = fallback.getString(repo, key, default)
        // Example: main lacks "k" and a fallback holds "k"="v", so "v" is stored in main and
        // returned, and the next call is answered by main.
        return if (value != null) {
            mainStorage.putString(repo, key, value)
            value
        } else {
            null
        }
    }

    override fun getInt(repo: String, key: String, default: Int): Int? {
        if (mainStorage.contains(repo, key)) {
            return this.mainStorage.getInt(repo, key, default)
        }
        // Same rule as getString, written as a loop: the first fallback holding the key wins, and
        // its result is returned even when null.
        if (this.fallbacks != null) {
            for (configStorage in this.fallbacks) {
                if (configStorage.contains(repo, key)) {
                    val value = configStorage.getInt(repo, key, default)
                    if (value != null) {
                        this.mainStorage.putInt(repo, key, value)
                    }
                    return value
                }
            }
        }
        // Reached only when no layer holds the key; the default is not stored anywhere.
        return default
    }

    override fun getLong(repo: String, key: String, default: Long): Long? {
        if (mainStorage.contains(repo, key)) {
            return this.mainStorage.getLong(repo, key, default)
        }
        // Same first-match and copy-back order as getInt.
        if (this.fallbacks != null) {
            for (configStorage in this.fallbacks) {
                if (configStorage.contains(repo, key)) {
                    val value = configStorage.getLong(repo, key, default)
                    if (value != null) {
                        this.mainStorage.putLong(repo, key, value)
                    }
                    return value
                }
            }
        }
        return default
    }

    override fun getFloat(repo: String, key: String, default: Float): Float? {
        if (mainStorage.contains(repo, key)) {
            return this.mainStorage.getFloat(repo, key, default)
        }
        // Same first-match and copy-back order as getInt.
        if (this.fallbacks != null) {
            for (configStorage in this.fallbacks) {
                if (configStorage.contains(repo, key)) {
                    val value = configStorage.getFloat(repo, key, default)
                    if (value != null) {
                        this.mainStorage.putFloat(repo, key, value)
                    }
                    return value
                }
            }
        }
        return default
    }

    override fun getBoolean(repo: String, key: String, default: Boolean): Boolean? {
        if (mainStorage.contains(repo, key)) {
            return this.mainStorage.getBoolean(repo, key, default)
        }
        // Same first-match and copy-back order as getInt.
        if (this.fallbacks != null) {
            for (configStorage in this.fallbacks) {
                if (configStorage.contains(repo, key)) {
                    val value = configStorage.getBoolean(repo, key, default)
                    if (value != null) {
                        this.mainStorage.putBoolean(repo, key, value)
                    }
                    return value
                }
            }
        }
        return default
    }

    override fun getBytes(repo: String, key: String, default: ByteArray): ByteArray? {
        if (mainStorage.contains(repo, key)) {
            return mainStorage.getBytes(repo, key, default)
        }
        // Same lookup and copy-back as getString.
        val fallback = fallbacks?.find { it.contains(repo, key) } ?: return default
        val value = fallback.getBytes(repo, key, default)
        return if (value != null) {
            mainStorage.putBytes(repo, key, value)
            value
        } else {
            null
        }
    }

    override fun getStringSet(repo: String, key: String, default: Set<String>): Set<String>? {
        if (mainStorage.contains(repo, key)) {
            return mainStorage.getStringSet(repo, key, default)
        }
        // Same lookup and copy-back as getString.
        val fallback = fallbacks?.find { it.contains(repo, key) } ?: return default
        val value = fallback.getStringSet(repo, key, default)
        return if (value != null) {
            mainStorage.putStringSet(repo, key, value)
            value
        } else {
            null
        }
    }

    /**
     * Fallbacks keep their old value, but reads check main first, so the new value shadows it.
     */
    override fun putString(repo: String, key: String, value: String?) {
        mainStorage.putString(repo, key, value)
    }

    override fun putInt(repo: String, key: String, value: Int) {
        mainStorage.putInt(repo, key, value)
    }

    override fun putLong(repo: String, key: String, value: Long) {
        mainStorage.putLong(repo, key, value)
    }

    override fun putFloat(repo: String, key: String, value: Float) {
        mainStorage.putFloat(repo, key, value)
    }

    override fun putBoolean(repo: String, key: String, value: Boolean) {
        mainStorage.putBoolean(repo, key, value)
    }

    override fun putBytes(repo: String, key: String, value: ByteArray) {
        mainStorage.putBytes(repo, key, value)
    }

    override fun putStringSet(repo: String, key: String?, value: Set<String>?) {
        mainStorage.putStringSet(repo, key, value)
    }

    /**
     * Every layer is cleared of the key; otherwise the next read would find the fallback copy and
     * write it back into main.
     */
    override fun remove(repo: String, key: String) {
        mainStorage.remove(repo, key)
        fallbacks?.forEach { it.remove(repo, key) }
    }

    /**
     * True if any layer holds the key, so this can be true while getMap lacks the key.
     */
    override fun contains(repo: String, key: String): Boolean {
        return mainStorage.contains(repo, key) ||
                fallbacks?.any { it.contains(repo, key) } == true
    }

    /**
     * Clears fallbacks too, for the same reason as remove.
     */
    override fun clear(repo: String) {
        mainStorage.clear(repo)
        fallbacks?.forEach { it.clear(repo) }
    }
}
