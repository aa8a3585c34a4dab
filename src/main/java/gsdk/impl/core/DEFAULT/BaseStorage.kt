/*
 * Abstract storage contract covering typed reads and writes of keys grouped by repo name,
 * lifecycle calls, listeners for remote updates, and opt readers that take a key without a repo.
 * getInstance always returns ProcessAwareStorage's instance.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * The storage the cache service talks to; the opt readers read the remote config repo.
 */
abstract class BaseStorage {

    /**
     * Both arguments are nullable, so implementations must cope with a missing context or config.
     */
    abstract fun initialize(context: Context?, initConfig: InitConfig?)

    abstract fun update()

    abstract fun release()

    abstract fun getAll(repo: String): Map<String, Any>

    /**
     * The typed getters return nullable values even though a default is passed, so callers must
     * handle null; getBytes and getStringSet return non-null types.
     */
    abstract fun getString(repo: String, key: String, defValue: String?): String?

    abstract fun getInt(repo: String, key: String, defValue: Int): Int?

    abstract fun getLong(repo: String, key: String, defValue: Long): Long?

    abstract fun getFloat(repo: String, key: String, defValue: Float): Float?

    abstract fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean?

    abstract fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray

    abstract fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String>

    abstract fun putString(repo: String, key: String, value: String?)

    abstract fun putInt(repo: String, key: String, value: Int)

    abstract fun putLong(repo: String, key: String, value: Long)

    abstract fun putFloat(repo: String, key: String, value: Float)

    abstract fun putBoolean(repo: String, key: String, value: Boolean)

    abstract fun putBytes(repo: String, key: String, value: ByteArray)

    /**
     * Unlike the other setters, this one accepts a null key and a null value.
     */
    abstract fun putStringSet(repo: String, key: String?, value: Set<String>?)

    abstract fun remove(repo: String, key: String)

    abstract fun contains(repo: String, key: String): Boolean

    abstract fun clear(repo: String)

    abstract fun addRemoteUpdateListener(key: String, listener: RemoteUpdateListener?, immediately: Boolean)

    abstract fun optJsonObject(key: String): JSONObject

    abstract fun optJsonArray(key: String): JSONArray

    abstract fun optString(key: String, fallback: String): String

    abstract fun optBoolean(key: String, defValue: Boolean): Boolean

    abstract fun optDouble(key: String, defValue: Double): Double

    abstract fun optInt(key: String, defValue: Int): Int

    abstract fun optLong(key: String, defValue: Long): Long

    companion object {
        /**
         * Every caller shares whatever ProcessAwareStorage.getInstance returns.
         */
        fun getInstance(): BaseStorage = ProcessAwareStorage.getInstance()
    }
}
