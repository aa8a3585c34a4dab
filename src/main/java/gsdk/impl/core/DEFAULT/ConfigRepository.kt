/*
 * Per-process contract for repo-keyed typed values, with update and listeners registered per key;
 * release defaults to doing nothing.
 */
package gsdk.impl.core.DEFAULT

/**
 * The storage of one process, with the remote config update on top.
 */
interface ConfigRepository {

    fun update()

    /**
     * The listener may be null; ConfigListener decides the delivery thread.
     */
    fun addRemoteConfigListener(key: String, listener: ConfigListener?)

    fun release() {}

    /**
     * getAll returns a mutable map whose values may be null.
     */
    fun getAll(repo: String): MutableMap<String, Any?>

    fun putBoolean(repo: String, key: String, value: Boolean)

    fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean?

    fun putInt(repo: String, key: String, value: Int)

    fun getInt(repo: String, key: String, defValue: Int): Int?

    fun putLong(repo: String, key: String, value: Long)

    fun getLong(repo: String, key: String, defValue: Long): Long?

    fun putFloat(repo: String, key: String, value: Float)

    fun getFloat(repo: String, key: String, defValue: Float): Float?

    fun putBytes(repo: String, key: String, value: ByteArray)

    /**
     * Every getter here is nullable, getBytes and getStringSet included, even though a default is
     * passed.
     */
    fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray?

    fun putStringSet(repo: String, key: String?, value: Set<String>?)

    fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String>?

    fun putString(repo: String, key: String, value: String?)

    fun getString(repo: String, key: String, defValue: String?): String?

    fun remove(repo: String, key: String)

    fun contains(repo: String, key: String): Boolean

    fun clear(repo: String)
}
