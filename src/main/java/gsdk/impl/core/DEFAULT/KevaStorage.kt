/*
 * Stores typed values in named Keva repositories, keeping one Keva handle per repository name
 * behind the ConfigSource contract. initialize must run first: it configures the shared
 * KevaBuilder with the context and executor, and it opens any listed repositories ahead of use.
 * Every read, write, remove, contains and clear call resolves its repository through getRepo.
 * getRepo reuses a cached handle or opens one on demand, and the call is then forwarded unchanged
 * to Keva.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import android.util.Log
import com.bytedance.keva.Keva
import com.bytedance.keva.KevaBuilder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class KevaStorage : ConfigSource {

    private val tag = "LuffyKevaStorage"

    /**
     * Only the first initialize call sets this. compareAndSet makes every later call, from any
     * thread, skip both the builder setup and its own repository list.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Cache of opened repositories keyed by name. It is a concurrent map because getRepo may open
     * and store handles from several threads.
     */
    private val repos = ConcurrentHashMap<String, Keva>()


    override fun initialize(context: Context, repos: List<String>?, executor: Executor) {
        if (initialized.compareAndSet(false, true)) {
            KevaBuilder.getInstance().setContext(context).setExecutor(executor)
            // A null or empty list opens nothing here. Those repositories are then opened by
            // getRepo on first access.
            repos?.takeIf { it.isNotEmpty() }?.forEach { name ->
                createRepo(name)
            }
        }
    }

    override fun getMap(repo: String): Map<String, Any> {
        // The result of Keva's getAll is cast to Map<String, Any> unchecked, so element types are
        // not verified here.
        return getRepo(repo).getAll() as Map<String, Any>;
    }

    override fun getString(repo: String, key: String, defValue: String?): String? {
        return getRepo(repo).getString(key, defValue);
    }

    override fun getInt(repo: String, key: String, defValue: Int): Int? {
        return getRepo(repo).getInt(key, defValue);
    }

    override fun getLong(repo: String, key: String, defValue: Long): Long? {
        return getRepo(repo).getLong(key, defValue);
    }

    override fun getFloat(repo: String, key: String, defValue: Float): Float? {
        return getRepo(repo).getFloat(key, defValue);
    }

    override fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean? {
        return getRepo(repo).getBoolean(key, defValue);
    }

    override fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray? {
        return getRepo(repo).getBytes(key, defValue);
    }

    override fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String>? {
        return getRepo(repo).getStringSet(key, defValues);
    }

    override fun putString(repo: String, key: String, value: String?) {
        return getRepo(repo).storeString(key, value);
    }

    override fun putInt(repo: String, key: String, value: Int) {
        return getRepo(repo).storeInt(key, value);
    }

    override fun putLong(repo: String, key: String, value: Long) {
        return getRepo(repo).storeLong(key, value);
    }

    override fun putFloat(repo: String, key: String, value: Float) {
        return getRepo(repo).storeFloat(key, value);
    }

    override fun putBoolean(repo: String, key: String, value: Boolean) {
        return getRepo(repo).storeBoolean(key, value);
    }

    override fun putBytes(repo: String, key: String, value: ByteArray) {
        return getRepo(repo).storeBytes(key, value);
    }

    override fun putStringSet(repo: String, key: String?, value: Set<String>?) {
        return getRepo(repo).storeStringSet(key, value);
    }

    override fun remove(repo: String, key: String) {
        return getRepo(repo).erase(key);
    }

    override fun contains(repo: String, key: String): Boolean {
        return getRepo(repo).contains(key);
    }

    override fun clear(repo: String) {
        return getRepo(repo).clear();
    }

    /**
     * Opens a repository through getRepoSync and caches it. getRepo uses it for names that
     * initialize did not open.
     */
    private fun createRepoSync(repoName: String): Keva {
        val keva = Keva.getRepoSync(repoName, 1);
        repos[repoName] = keva;
        Log.d(tag, "create keva repo $repoName");
        return keva;
    }

    /**
     * Opens through getRepo rather than getRepoSync. It is called only from initialize, for the
     * names listed there, with the same caching and log line as createRepoSync.
     */
    private fun createRepo(repoName: String): Keva {
        val keva = Keva.getRepo(repoName, 1);
        repos[repoName] = keva;
        Log.d(tag, "create keva repo $repoName");
        return keva;
    }

    /**
     * Returns the cached handle, or on a miss opens and caches it with createRepoSync. For
     * example, a first access to repo "a" that initialize did not list opens "a" before the call
     * proceeds.
     */
    private fun getRepo(repo: String) = repos[repo] ?: createRepoSync(repo)
}
