/*
 * Declares the internal cache contract, which has seven typed put methods and matching getters
 * keyed by a repository name plus a key. The single-key contains and the opt readers take only a
 * key. The companion supplies two shared repository names.
 */
package com.bytedance.ttgame.main.internal.cache

import android.content.Context

import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.library.api_common.annotations.InternalApi

import org.json.JSONArray
import org.json.JSONObject

@InternalApi
interface ICacheService : IModuleApi {

    fun init(context: Context?)

    fun update()

    fun remove(repo: String, key: String)

    fun putString(repo: String, key: String, value: String?)

    fun putInt(repo: String, key: String, value: Int)

    fun putLong(repo: String, key: String, value: Long)

    fun putFloat(repo: String, key: String, value: Float)

    fun putStringSet(repo: String, key: String, values: Set<String>?)

    fun putBoolean(repo: String, key: String, value: Boolean)

    fun putBytes(repo: String, key: String, value: ByteArray)

    fun clear(repo: String)

    /**
     * The getters from getInt to getBoolean return nullable types even though their defaults are
     * non-null, so callers must still handle null; getBytes alone returns a non-null array.
     */
    fun getString(repo: String, key: String, defValue: String?): String?

    fun getInt(repo: String, key: String, defValue: Int): Int?

    fun getLong(repo: String, key: String, defValue: Long): Long?

    fun getFloat(repo: String, key: String, defValue: Float): Float?

    fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String>?

    fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean?

    fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray

    fun getAll(repo: String): Map<String, Any?>?

    fun contains(key: String): Boolean

    fun contains(repo: String, key: String): Boolean

    /**
     * Unlike put and get, the opt readers name no repository. The two JSON readers take no
     * fallback and return nullable results.
     */
    fun optString(key: String, fallback: String): String?

    fun optBoolean(key: String, fallback: Boolean): Boolean

    fun optJsonArray(key: String): JSONArray?

    fun optInt(key: String, fallback: Int): Int

    fun optLong(key: String, fallback: Long): Long

    fun optDouble(key: String, fallback: Double): Double

    fun optJsonObject(key: String): JSONObject?

    /**
     * 注册远程配置更新监听，callbackOnMain 表示是否在主线程回调
     */
    fun addRemoteUpdateListener(
        key: String,
        listener: IRemoteConfigListener?,
        callbackOnMain: Boolean = true
    );

    companion object {
        /**
         * Shared repository names that callers can pass as the repo argument.
         */
        const val DEFAULT_REPO_NAME = "gsdk_cache_repo"
        const val REMOTE_CONFIG = "_gsdk_remote_config_repo"
    }
}
