/*
 * Exposes the ICacheService API by forwarding every call to the process-wide BaseStorage
 * singleton, so this class holds no cache data of its own. init builds an InitConfig with an
 * executor, a main-process flag, a config source, a fallback source list and two settings
 * requests, then passes it to BaseStorage.initialize. Every other method passes its arguments
 * through unchanged and returns whatever BaseStorage returns. Each method body sits between
 * moduleApiMonitor.onApiEnter and onApiExit calls that carry a module tag, the interface and class
 * names, the method name, the Java parameter type names and the Java return type name.
 */
package com.bytedance.ttgame.core.cache

import android.content.Context

import com.bytedance.ttgame.core.scheduler.SchedulerService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

import gsdk.impl.core.DEFAULT.BaseStorage
import gsdk.impl.core.DEFAULT.FallbackConfigSource
import gsdk.impl.core.DEFAULT.InitConfig
import gsdk.impl.core.DEFAULT.KevaStorage

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each instance has its own ModuleApiMonitor, but all instances read and write the same
 * BaseStorage.getInstance(). Two CacheService objects therefore see the same data, and only their
 * monitors differ.
 */
class CacheService : ICacheService {
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()
    /**
     * This is the only method that gives BaseStorage a config. Storage calls made before init
     * reach a BaseStorage that has not yet received this configuration. Each call to init builds
     * new KevaStorage, FallbackConfigSource and request objects and calls initialize again. What a
     * repeated initialize does is decided inside BaseStorage.
     */
    override fun init(context: Context?) {
        // The context may be null, and it is handed as is to both ProcessUtils.isInMainProcess and
        // BaseStorage.initialize. The request list holds two LuffyRequestImpl entries in a fixed
        // order, SDK first and then APP, and each entry gets its own empty HashMap rather than a
        // shared one.
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","init",arrayOf("android.content.Context"),"void");val config = InitConfig.Builder()
            // 1 selects the background executor
            .setExecutor(SchedulerService.getInstance().getExecutor(1))
            .setMainProcess(ProcessUtils.isInMainProcess(context))
            .setConfigSource(KevaStorage())
            .setSources(listOf(FallbackConfigSource()))
            .setRequests(
                listOf(
                    LuffyRequestImpl(SettingsMode.SDK, HashMap()),
                    LuffyRequestImpl(SettingsMode.APP, HashMap())
                )
            )
            .build()
        // The config must be fully built before this call, because BaseStorage receives only the
        // finished InitConfig and not the builder.
        BaseStorage.getInstance().initialize(context, config)
        // If initialize throws, the exception goes to the caller before this line runs. The
        // monitor then records an enter with no matching exit. This holds for every method here,
        // since none of them uses try/finally.
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","init",arrayOf("android.content.Context"),"void")
    }

    /**
     * Unlike init, update passes no config, so it acts on whatever configuration the last init
     * call supplied.
     */
    override fun update() {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","update",arrayOf(),"void");BaseStorage.getInstance().update()
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","update",arrayOf(),"void")
    }

    /**
     * The result is returned as BaseStorage produced it. This method neither copies nor filters
     * it, and the value type is a star projection, so callers must cast each entry themselves.
     */
    override fun getAll(repo: String): Map<String, *> {
        // The return type name is given as "java.util.Map", and the Kotlin star projection does
        // not appear in it. Generic arguments are left out of all the type names passed to the
        // monitor.
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getAll",arrayOf("java.lang.String"),"java.util.Map");val r = BaseStorage.getInstance().getAll(repo)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getAll",arrayOf("java.lang.String"),"java.util.Map")
        return r
    }

    /**
     * Both defValue and the result are nullable, so a null default is passed on to BaseStorage
     * unchanged.
     */
    override fun getString(repo: String, key: String, defValue: String?): String? {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getString",arrayOf("java.lang.String","java.lang.String","java.lang.String"),"java.lang.String");val r = BaseStorage.getInstance().getString(repo, key, defValue)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getString",arrayOf("java.lang.String","java.lang.String","java.lang.String"),"java.lang.String")
        return r
    }

    /**
     * The declared result is Int? even though defValue is a non-null Int. Whether null can
     * actually come back depends on BaseStorage, so callers still need to handle null.
     */
    override fun getInt(repo: String, key: String, defValue: Int): Int? {
        // The return type name is "java.lang.Integer" and the parameter name is "int". That
        // matches the Kotlin-to-Java mapping, where the nullable Int? is boxed and the non-null
        // Int parameter stays primitive. The same pattern applies to getLong, getFloat and
        // getBoolean.
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getInt",arrayOf("java.lang.String","java.lang.String","int"),"java.lang.Integer");val r = BaseStorage.getInstance().getInt(repo, key, defValue)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getInt",arrayOf("java.lang.String","java.lang.String","int"),"java.lang.Integer")
        return r
    }

    /**
     * This works the same as getInt. The non-null Long default goes in, and a nullable boxed Long
     * comes out.
     */
    override fun getLong(repo: String, key: String, defValue: Long): Long? {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getLong",arrayOf("java.lang.String","java.lang.String","long"),"java.lang.Long");val r = BaseStorage.getInstance().getLong(repo, key, defValue)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getLong",arrayOf("java.lang.String","java.lang.String","long"),"java.lang.Long")
        return r
    }

    /**
     * This works the same as getInt, with Float in place of Int.
     */
    override fun getFloat(repo: String, key: String, defValue: Float): Float? {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getFloat",arrayOf("java.lang.String","java.lang.String","float"),"java.lang.Float");val r = BaseStorage.getInstance().getFloat(repo, key, defValue)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getFloat",arrayOf("java.lang.String","java.lang.String","float"),"java.lang.Float")
        return r
    }

    /**
     * This works the same as getInt, with Boolean in place of Int, so the caller can receive null,
     * true or false.
     */
    override fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean? {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getBoolean",arrayOf("java.lang.String","java.lang.String","boolean"),"java.lang.Boolean");val r = BaseStorage.getInstance().getBoolean(repo, key, defValue)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getBoolean",arrayOf("java.lang.String","java.lang.String","boolean"),"java.lang.Boolean")
        return r
    }

    /**
     * This is the only typed getter whose result is non-null. The defValue array is passed by
     * reference, so if BaseStorage returns it, the caller gets back the same array object.
     */
    override fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getBytes",arrayOf("java.lang.String","java.lang.String","byte[]"),"byte[]");val r = BaseStorage.getInstance().getBytes(repo, key, defValue)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getBytes",arrayOf("java.lang.String","java.lang.String","byte[]"),"byte[]")
        return r
    }

    /**
     * defValues must be non-null, but the result is nullable, so an empty default set does not
     * guarantee a non-null result.
     */
    override fun getStringSet(
        repo: String,
        key: String,
        defValues: Set<String>
    ): Set<String>? {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getStringSet",arrayOf("java.lang.String","java.lang.String","java.util.Set"),"java.util.Set");val r = BaseStorage.getInstance().getStringSet(repo, key, defValues)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","getStringSet",arrayOf("java.lang.String","java.lang.String","java.util.Set"),"java.util.Set")
        return r
    }

    /**
     * value is nullable, and a null value is forwarded to BaseStorage.putString as is. Whether
     * that stores a null or removes the key is decided in BaseStorage.
     */
    override fun putString(repo: String, key: String, value: String?) {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","putString",arrayOf("java.lang.String","java.lang.String","java.lang.String"),"void");BaseStorage.getInstance().putString(repo, key, value)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","putString",arrayOf("java.lang.String","java.lang.String","java.lang.String"),"void")
    }

    /**
     * The putX methods return nothing, so callers cannot tell from the return value whether the
     * write succeeded or when it finished.
     */
    override fun putInt(repo: String, key: String, value: Int) {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","putInt",arrayOf("java.lang.String","java.lang.String","int"),"void");BaseStorage.getInstance().putInt(repo, key, value)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","putInt",arrayOf("java.lang.String","java.lang.String","int"),"void")
    }

    /**
     * This works the same as putInt. The primitive Long is logged to the monitor as "long".
     */
    override fun putLong(repo: String, key: String, value: Long) {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","putLong",arrayOf("java.lang.String","java.lang.String","long"),"void");BaseStorage.getInstance().putLong(repo, key, value)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","putLong",arrayOf("java.lang.String","java.lang.String","long"),"void")
    }

    /**
     * This works the same as putInt. The primitive Float is logged to the monitor as "float".
     */
    override fun putFloat(repo: String, key: String, value: Float) {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","putFloat",arrayOf("java.lang.String","java.lang.String","float"),"void");BaseStorage.getInstance().putFloat(repo, key, value)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","putFloat",arrayOf("java.lang.String","java.lang.String","float"),"void")
    }

    /**
     * This works the same as putInt. The primitive Boolean is logged to the monitor as "boolean".
     */
    override fun putBoolean(repo: String, key: String, value: Boolean) {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","putBoolean",arrayOf("java.lang.String","java.lang.String","boolean"),"void");BaseStorage.getInstance().putBoolean(repo, key, value)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","putBoolean",arrayOf("java.lang.String","java.lang.String","boolean"),"void")
    }

    /**
     * The array is forwarded by reference. If the caller changes it after this call, whether
     * storage sees the change depends on whether BaseStorage copies it.
     */
    override fun putBytes(repo: String, key: String, value: ByteArray) {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","putBytes",arrayOf("java.lang.String","java.lang.String","byte[]"),"void");BaseStorage.getInstance().putBytes(repo, key, value)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","putBytes",arrayOf("java.lang.String","java.lang.String","byte[]"),"void")
    }

    /**
     * The set is nullable here, although getStringSet requires a non-null default, so the write
     * and read signatures differ on null.
     */
    override fun putStringSet(repo: String, key: String, values: Set<String>?) {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","putStringSet",arrayOf("java.lang.String","java.lang.String","java.util.Set"),"void");BaseStorage.getInstance().putStringSet(repo, key, values)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","putStringSet",arrayOf("java.lang.String","java.lang.String","java.util.Set"),"void")
    }

    /**
     * This removes a single key from the named repo. To empty a whole repo, use clear.
     */
    override fun remove(repo: String, key: String) {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","remove",arrayOf("java.lang.String","java.lang.String"),"void");BaseStorage.getInstance().remove(repo, key)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","remove",arrayOf("java.lang.String","java.lang.String"),"void")
    }

    /**
     * This looks up the key only in the repo given by the caller.
     */
    override fun contains(repo: String, key: String): Boolean {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","contains",arrayOf("java.lang.String","java.lang.String"),"boolean");val r = BaseStorage.getInstance().contains(repo, key)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","contains",arrayOf("java.lang.String","java.lang.String"),"boolean")
        return r
    }

    /**
     * This overload has the same name, so the monitor tells the two contains calls apart only by
     * their parameter lists: one String here against two Strings above.
     */
    override fun contains(key: String): Boolean {
        // The repo is fixed to ICacheService.REMOTE_CONFIG, so contains(k) gives the same answer
        // as contains(ICacheService.REMOTE_CONFIG, k).
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","contains",arrayOf("java.lang.String"),"boolean");val r = BaseStorage.getInstance().contains(ICacheService.REMOTE_CONFIG, key)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","contains",arrayOf("java.lang.String"),"boolean")
        return r
    }

    /**
     * This empties every key in the named repo in one call. remove deletes only one key.
     */
    override fun clear(repo: String) {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","clear",arrayOf("java.lang.String"),"void");BaseStorage.getInstance().clear(repo)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","clear",arrayOf("java.lang.String"),"void")
    }

    /**
     * None of the opt methods takes a repo argument. Which data they read is decided by
     * BaseStorage's optX methods, not by this class.
     */
    override fun optJsonObject(key: String): JSONObject? {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","optJsonObject",arrayOf("java.lang.String"),"org.json.JSONObject");val r = BaseStorage.getInstance().optJsonObject(key)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","optJsonObject",arrayOf("java.lang.String"),"org.json.JSONObject")
        return r
    }

    /**
     * This works the same as optJsonObject, but returns a JSONArray that can be null.
     */
    override fun optJsonArray(key: String): JSONArray? {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","optJsonArray",arrayOf("java.lang.String"),"org.json.JSONArray");val r = BaseStorage.getInstance().optJsonArray(key)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","optJsonArray",arrayOf("java.lang.String"),"org.json.JSONArray")
        return r
    }

    /**
     * fallback is non-null, yet the declared result is String?, so callers must still allow for
     * null.
     */
    override fun optString(key: String, fallback: String): String? {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","optString",arrayOf("java.lang.String","java.lang.String"),"java.lang.String");val r = BaseStorage.getInstance().optString(key, fallback)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","optString",arrayOf("java.lang.String","java.lang.String"),"java.lang.String")
        return r
    }

    /**
     * The result is a primitive Boolean that cannot be null, which is why the monitor gets
     * "boolean" here and not "java.lang.Boolean" as it does for getBoolean.
     */
    override fun optBoolean(key: String, fallback: Boolean): Boolean {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","optBoolean",arrayOf("java.lang.String","boolean"),"boolean");val r = BaseStorage.getInstance().optBoolean(key, fallback)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","optBoolean",arrayOf("java.lang.String","boolean"),"boolean")
        return r
    }

    /**
     * The result is a primitive Double, logged as "double", so a missing value has to show up as
     * the fallback and never as null.
     */
    override fun optDouble(key: String, fallback: Double): Double {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","optDouble",arrayOf("java.lang.String","double"),"double");val r = BaseStorage.getInstance().optDouble(key, fallback)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","optDouble",arrayOf("java.lang.String","double"),"double")
        return r
    }

    /**
     * The result is a primitive Int. For example, optInt(k, 0) can never return null, while
     * getInt(r, k, 0) is declared as able to.
     */
    override fun optInt(key: String, fallback: Int): Int {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","optInt",arrayOf("java.lang.String","int"),"int");val r = BaseStorage.getInstance().optInt(key, fallback)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","optInt",arrayOf("java.lang.String","int"),"int")
        return r
    }

    /**
     * This works the same as optInt, with a primitive Long result logged as "long".
     */
    override fun optLong(key: String, fallback: Long): Long {
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","optLong",arrayOf("java.lang.String","long"),"long");val r = BaseStorage.getInstance().optLong(key, fallback)
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","optLong",arrayOf("java.lang.String","long"),"long")
        return r
    }

    /**
     * The listener may be null, and it is wrapped without any null check.
     */
    override fun addRemoteUpdateListener(
        key: String,
        listener: IRemoteConfigListener?,
        callbackOnMain: Boolean
    ) {
        // A new RemoteUpdateListenerWrapper is created on every call. Registering the same
        // listener twice therefore hands BaseStorage two different wrapper objects. callbackOnMain
        // is forwarded unchanged, and BaseStorage decides which thread the callback runs on.
        moduleApiMonitor.onApiEnter("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","addRemoteUpdateListener",arrayOf("java.lang.String","com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener","boolean"),"void");BaseStorage.getInstance().addRemoteUpdateListener(
            key,
            RemoteUpdateListenerWrapper(listener),
            callbackOnMain
        )
        // This method returns no handle and keeps no reference to the wrapper, so the wrapped
        // listener can only be reached through BaseStorage from now on.
        moduleApiMonitor.onApiExit("core:impl:DEFAULT","com.bytedance.ttgame.main.internal.cache.ICacheService","com.bytedance.ttgame.core.cache.CacheService","addRemoteUpdateListener",arrayOf("java.lang.String","com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener","boolean"),"void")
    }

}
