/*
 * Holds the app context and the meta data loaded at init, plus a class-keyed cache of services.
 * getService fills the cache on first use, and getMetaData searches the loaded entries.
 */
package com.bytedance.ttgame.library.module_manager

import android.content.Context

import com.bytedance.ttgame.framework.module.spi.IService
import com.bytedance.ttgame.library.module_manager.internal.AssetServiceLoader
import com.bytedance.ttgame.library.module_manager.internal.AssetSingleFileMetaDataLoader
import com.bytedance.ttgame.library.module_manager.internal.MetaData

/**
 * Finds each service's implementation through the asset g/services/<interface name> on first
 * request and keeps it, so every caller gets the same instance.
 */
object ModuleManager {

    private var appContext: Context? = null
    private var debug = false
    private var metaData: List<MetaData> = emptyList()
    private val services = HashMap<Class<*>, IService>()

    /**
     * Readies the manager with the app's context and loads the modules' meta data.
     */
    fun init(context: Context) {
        appContext = context
        // Replaces any earlier meta data. Until init runs, the list is empty and getMetaData
        // returns null.
        metaData = AssetSingleFileMetaDataLoader(context).load()
    }

    fun isDebug(): Boolean = debug

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    /** The value of a meta data key, or null when no entry has it. */
    fun getMetaData(key: String): String? = metaData.firstOrNull { it.key == key }?.value

    /**
     * Returns null when no implementation is listed or the manager is not ready.
     */
    @Synchronized
    fun <T : IService> getService(clazz: Class<T>): T? {
        // Only the first listed implementation is kept. Because the method is synchronized, two
        // first calls cannot both load and cache a service.
        val service = services[clazz] ?: AssetServiceLoader.loadService(appContext, clazz)?.first()?.also {
            services[clazz] = it
        }
        return service?.let { clazz.cast(it) }
    }
}
