/*
 * Contract for a storage of typed values grouped by repo name, set up once with the application
 * context, an optional repo list and an executor.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import java.util.concurrent.Executor

/**
 * A storage of values grouped by repo name; ChainedStorage puts several of them in a row.
 */
interface ConfigStorage {

    fun initialize(application: Context, repos: List<String>?, executor: Executor)

    /**
     * getMap returns a read-only Map type whose values may be null.
     */
    fun getMap(repo: String): Map<String, Any?>

    /**
     * The getters take a non-null default yet return nullable values; getString is the exception
     * on the input side, since its default may itself be null.
     */
    fun getString(repo: String, key: String, default: String?): String?

    fun getInt(repo: String, key: String, default: Int): Int?

    fun getLong(repo: String, key: String, default: Long): Long?

    fun getFloat(repo: String, key: String, default: Float): Float?

    fun getBoolean(repo: String, key: String, default: Boolean): Boolean?

    fun getBytes(repo: String, key: String, default: ByteArray): ByteArray?

    fun getStringSet(repo: String, key: String, default: Set<String>): Set<String>?

    fun putString(repo: String, key: String, value: String?)

    fun putInt(repo: String, key: String, value: Int)

    fun putLong(repo: String, key: String, value: Long)

    fun putFloat(repo: String, key: String, value: Float)

    fun putBoolean(repo: String, key: String, value: Boolean)

    fun putBytes(repo: String, key: String, value: ByteArray)

    /**
     * Both key and value may be null here, unlike every other setter.
     */
    fun putStringSet(repo: String, key: String?, value: Set<String>?)

    fun remove(repo: String, key: String)

    fun contains(repo: String, key: String): Boolean

    fun clear(repo: String)
}
