/*
 * Each repo is kept in its own private SharedPreferences file named after the repo, opened on
 * every call through the context saved by initialize. Each read passes the caller's default to
 * SharedPreferences. Each write opens an editor and commits with apply(), which updates memory at
 * once and writes the file in the background. Byte arrays are kept as Base64 text without line
 * breaks, so putBytes and getBytes only work as a pair on a key. initialize must run before any
 * other method.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.util.concurrent.Executor

/**
 * The older storage, one SharedPreferences file per repo. ChainedStorage reads it for keys the
 * main storage lacks and copies what it finds.
 */
class FallbackConfigSource : ConfigSource {

    /**
     * Set only by initialize; any accessor called before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    private fun prefs(repo: String): SharedPreferences =
        context.getSharedPreferences(repo, Context.MODE_PRIVATE)

    override fun initialize(application: Context, repos: List<String>?, executor: Executor) {
        context = application
    }

    /**
     * Copies the preferences snapshot into a new HashMap, so changes the caller makes to the
     * result do not reach the file.
     */
    override fun getMap(repo: String): Map<String, Any?> = HashMap(prefs(repo).all)

    override fun getString(repo: String, key: String, default: String?) = prefs(repo).getString(key, default)

    override fun getInt(repo: String, key: String, default: Int) = prefs(repo).getInt(key, default)

    override fun getLong(repo: String, key: String, default: Long) = prefs(repo).getLong(key, default)

    override fun getFloat(repo: String, key: String, default: Float) = prefs(repo).getFloat(key, default)

    override fun getBoolean(repo: String, key: String, default: Boolean) = prefs(repo).getBoolean(key, default)

    /**
     * A missing key gives default; stored text that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    override fun getBytes(repo: String, key: String, default: ByteArray): ByteArray? =
        prefs(repo).getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: default

    override fun getStringSet(repo: String, key: String, default: Set<String>) = prefs(repo).getStringSet(key, default)

    /**
     * A null value removes the key, as the SharedPreferences editor does for putString and
     * putStringSet.
     */
    override fun putString(repo: String, key: String, value: String?) = prefs(repo).edit().putString(key, value).apply()

    override fun putInt(repo: String, key: String, value: Int) = prefs(repo).edit().putInt(key, value).apply()

    override fun putLong(repo: String, key: String, value: Long) = prefs(repo).edit().putLong(key, value).apply()

    override fun putFloat(repo: String, key: String, value: Float) = prefs(repo).edit().putFloat(key, value).apply()

    override fun putBoolean(repo: String, key: String, value: Boolean) = prefs(repo).edit().putBoolean(key, value).apply()

    override fun putBytes(repo: String, key: String, value: ByteArray) =
        prefs(repo).edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply()

    override fun putStringSet(repo: String, key: String?, value: Set<String>?) = prefs(repo).edit().putStringSet(key, value).apply()

    override fun remove(repo: String, key: String) = prefs(repo).edit().remove(key).apply()

    override fun contains(repo: String, key: String) = prefs(repo).contains(key)

    override fun clear(repo: String) = prefs(repo).edit().clear().apply()
}
