/*
 * Offers one shared storage object whose calls are forwarded to a ConfigRepository chosen at
 * initialize time: MainProcessConfigManager in the main process, SubProcessConfigManager
 * elsewhere. Before initialize sets the service, or when a forwarded call throws, the accessors
 * log a warning and return the caller's default (false for contains, an empty map or empty JSON
 * where no default is given) instead of propagating. The typed get and put methods address any
 * repository by name. The opt methods read string values from the "_gsdk_remote_config_repo"
 * repository and convert them to JSON or numbers. Callers reach the shared object through
 * getInstance.
 */
package gsdk.impl.core.DEFAULT

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

class ProcessAwareStorage : BaseStorage() {

    /**
     * Holds context.applicationContext and is written only in initialize.
     */
    private var context: Context? = null
    /**
     * Volatile, so a manager assigned by initialize on one thread is seen by accessors on other
     * threads. It stays null until initialize runs.
     */
    @Volatile
    private var service: ConfigRepository? = null
    private val tag = "LuffyImpl"
    /**
     * Defaults to true, and each initialize call overwrites it from initConfig.
     */
    private var mainProcess: Boolean = true


    /**
     * Both arguments must be non-null, because the !! operators throw NullPointerException before
     * any service is created. The managers receive the context argument as passed, while the field
     * keeps its application context.
     */
    override fun initialize(context: Context?, initConfig: InitConfig?) {
        this.context = context!!.applicationContext
        this.mainProcess = initConfig!!.isMainProcess()
        // The main process gets MainProcessConfigManager; any other process gets SubProcessConfigManager.
        if (mainProcess) {
            this.service = MainProcessConfigManager(context, initConfig);
            LogFacade.logInfo(tag, "do sdk init on main process");
        } else {
            this.service = SubProcessConfigManager(context, initConfig);
            LogFacade.logError(tag, "do sdk init on sub process");
        }
    }

    /**
     * Does nothing before initialize, since service is still null.
     */
    override fun release() {
        service?.release();
    }

    override fun update() {
        service?.update()
    }

    override fun getAll(repo: String): Map<String, Any> {
        var map: Map<String, Any> = hashMapOf()

        // The repository result is cast unchecked. On a throw, the empty HashMap created above is
        // returned.
        service?.let { it: ConfigRepository ->
            try {
                map = it.getAll(repo) as Map<String, Any>
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "getAll", "repo: ${repo}");
        return map;
    }

    override fun getString(repo: String, key: String, defValue: String?): String? {
        // Starts at defValue so that a null service, a throw or a null return all yield it. For
        // example, getString("r", "k", "x") returns "x" when the repository returns null.
        var result = defValue
        service?.let {
            try {
                result = it.getString(repo, key, defValue) ?: defValue
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "getString", "$repo+$key");
        return result;
    }

    override fun getInt(repo: String, key: String, defValue: Int): Int? {
        // Same fallback scheme as getString: getInt("r", "k", 5) gives 5 when the service is null,
        // the call returns null or the call throws, and otherwise gives the stored value.
        var result = defValue
        service?.let {
            try {
                result = it.getInt(repo, key, defValue) ?: defValue
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "getInt", "$repo+$key");
        return result;
    }

    override fun getLong(repo: String, key: String, defValue: Long): Long? {
        var result = defValue
        service?.let {
            try {
                result = it.getLong(repo, key, defValue) ?: defValue
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "getLong", "$repo+$key");
        return result;
    }

    override fun getFloat(repo: String, key: String, defValue: Float): Float? {
        var result = defValue
        service?.let {
            try {
                result = it.getFloat(repo, key, defValue) ?: defValue
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "getFloat", "$repo+$key");
        return result;
    }

    override fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean? {
        var result = defValue
        service?.let {
            try {
                result = it.getBoolean(repo, key, defValue) ?: defValue
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "getBoolean", "$repo+$key");
        return result;
    }

    /**
     * The return type is non-null here, which the defValue fallback keeps true on every path.
     */
    override fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray {
        var result = defValue
        service?.let {
            try {
                result = it.getBytes(repo, key, defValue) ?: defValue
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "getBytes", "$repo+$key");
        return result;
    }

    /**
     * Like getBytes, this returns a non-null set, because defValues covers the null,
     * missing-service and throwing cases.
     */
    override fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String> {
        var result = defValues
        service?.let {
            try {
                result = it.getStringSet(repo, key, defValues) ?: defValues
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "getStringSet", "$repo+$key");
        return result;
    }

    /**
     * When the service is null or the call throws, the write is dropped with only a warning, so
     * callers get no signal of failure.
     */
    override fun putString(repo: String, key: String, value: String?) {
        service?.let {
            try {
                it.putString(repo, key, value)
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "putString", "$repo+$key");
    }

    override fun putInt(repo: String, key: String, value: Int) {
        service?.let {
            try {
                it.putInt(repo, key, value)
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "putInt", "$repo+$key");
    }

    override fun putLong(repo: String, key: String, value: Long) {
        service?.let {
            try {
                it.putLong(repo, key, value)
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "putLong", "$repo+$key");
    }

    override fun putFloat(repo: String, key: String, value: Float) {
        service?.let {
            try {
                it.putFloat(repo, key, value)
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "putFloat", "$repo+$key");
    }

    override fun putBoolean(repo: String, key: String, value: Boolean) {
        service?.let {
            try {
                it.putBoolean(repo, key, value)
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "putBoolean", "$repo+$key");
    }

    override fun putBytes(repo: String, key: String, value: ByteArray) {
        service?.let {
            try {
                it.putBytes(repo, key, value)
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "putBytes", "$repo+$key");
    }

    override fun putStringSet(repo: String, key: String?, value: Set<String>?) {
        service?.let {
            try {
                it.putStringSet(repo, key, value)
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "putStringSet", "$repo+$key");
    }

    override fun remove(repo: String, key: String) {
        service?.let {
            try {
                it.remove(repo, key)
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "remove", "$repo+$key");
    }

    /**
     * false covers an absent key as well as a missing or failing service, so callers cannot tell
     * these cases apart.
     */
    override fun contains(repo: String, key: String): Boolean {
        var result = false

        service?.let {
            try {
                result = it.contains(repo, key)
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "contains", "$repo+$key");
        return result;
    }

    /**
     * A null service is skipped silently here with no warning, and only a throw is logged.
     */
    override fun clear(repo: String) {
        try {
            service?.clear(repo)
        } catch (t: Throwable) {
            LogFacade.logWarning(tag, "$t");
        }
    }

    /**
     * Wraps the listener, which may be null, together with immediately in a ConfigListener before
     * registering it under key.
     */
    override fun addRemoteUpdateListener(
        key: String,
        listener: RemoteUpdateListener?,
        immediately: Boolean
    ) {
        service?.let {
            try {
                it.addRemoteConfigListener(key, ConfigListener(listener, immediately))
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "addRemoteUpdateListener");
    }

    /**
     * Reads the string under key with an empty default. A null or empty value gives a new empty
     * JSONObject, and text such as {"a":1} is parsed. Malformed text makes JSONObject throw, which
     * is caught, logged and also yields an empty object.
     */
    override fun optJsonObject(key: String): JSONObject {
        service?.let {
            try {
                val value = it.getString("_gsdk_remote_config_repo", key, "")
                if (value == null || value.isEmpty()) {
                    return JSONObject()
                }
                return JSONObject(value)
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "optJsonObject");

        return JSONObject()
    }

    /**
     * Same flow as optJsonObject but parsed as a JSONArray. Text like [1,2] parses, while an
     * object string such as {} throws and gives an empty array.
     */
    override fun optJsonArray(key: String): JSONArray {
        service?.let {
            try {
                val value = it.getString("_gsdk_remote_config_repo", key, "")
                if (value == null || value.isEmpty()) {
                    return JSONArray()
                }
                return JSONArray(value)
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "optJsonArray");

        return JSONArray()
    }

    /**
     * The fallback is also passed to the repository as its default, so an absent key returns it
     * too.
     */
    override fun optString(key: String, fallback: String): String {
        service?.let {
            try {
                val value = it.getString("_gsdk_remote_config_repo", key, fallback)
                // fallback is used when the key is absent, the repository returns null or the call
                // throws.
                return value ?: fallback
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "optString");

        return fallback
    }

    /**
     * The stored string, or the empty default for an absent key, goes to
     * ConfigValueParser.parseBoolean. A null parse result, a throw or a missing service yields
     * defValue.
     */
    override fun optBoolean(key: String, defValue: Boolean): Boolean {
        service?.let {
            try {
                val value = it.getString("_gsdk_remote_config_repo", key, "")
                return ConfigValueParser.parseBoolean(value) ?: defValue
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "optBoolean");

        return defValue
    }

    /**
     * Same flow as optBoolean, with the string parsed by parseDouble.
     */
    override fun optDouble(key: String, defValue: Double): Double {
        service?.let {
            try {
                val value = it.getString("_gsdk_remote_config_repo", key, "")
                return ConfigValueParser.parseDouble(value) ?: defValue
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "optDouble");

        return defValue
    }

    /**
     * Same flow as optBoolean, with the string parsed by parseInt.
     */
    override fun optInt(key: String, defValue: Int): Int {
        service?.let {
            try {
                val value = it.getString("_gsdk_remote_config_repo", key, "")
                return ConfigValueParser.parseInt(value) ?: defValue
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "optInt");

        return defValue
    }

    /**
     * Same flow as optBoolean, with the string parsed by parseLong.
     */
    override fun optLong(key: String, defValue: Long): Long {
        service?.let {
            try {
                val value = it.getString("_gsdk_remote_config_repo", key, "")
                return ConfigValueParser.parseLong(value) ?: defValue
            } catch (t: Throwable) {
                LogFacade.logWarning(tag, "$t");
            }
        } ?: LogFacade.logWarning(tag, "service died or null", "optLong");

        return defValue
    }

    /**
     * INSTANCE is created when the class is initialized, and getInstance always returns it. The
     * public constructor still permits other, separately initialized instances.
     */
    companion object {
        private val INSTANCE = ProcessAwareStorage()

        fun getInstance() = INSTANCE
    }
}
