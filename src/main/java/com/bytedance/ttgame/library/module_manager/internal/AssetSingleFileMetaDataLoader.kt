/*
 * Reads component metadata from one JSON asset into a list of MetaData with Gson, turning escaped
 * "\n" sequences in each value back into real line breaks. Any Exception along the way is logged
 * and becomes an empty list instead of propagating.
 */
package com.bytedance.ttgame.library.module_manager.internal

import android.content.Context

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.InputStreamReader

class AssetSingleFileMetaDataLoader(private val appContext: Context) : MetaDataLoader {
    private val configFileName = "g/metadata/metadata.json"

    override fun load(): List<MetaData> {
        Logger.logVerbose("通过 single asset file 装载组件信息。")
        return try {
            val list = appContext.assets.open(configFileName).use {
                InputStreamReader(it, Charsets.UTF_8).use { reader ->
                    val type = object : TypeToken<List<MetaData>>() {}.type
                    // The anonymous TypeToken subclass keeps the generic element type, which Gson
                    // needs in order to build MetaData items instead of untyped maps.
                    Gson().fromJson<List<MetaData>>(reader, type)
                }
            }.map {
                // 还原被转义的换行符
                it.value = it.value.replace("\\n", "\n")
                it
            }

            if (list.isEmpty()) {
                Logger.logError("通过 single asset file 装载组件信息失败，错误：asset $configFileName 中不存在任何 meta data 信息。")
            } else {
                Logger.logSuccess("通过 single asset file 装载组件信息成功：${list.joinToString("\n")}")
            }
            list
        } catch (e: Exception) {
            Logger.logError("通过 single asset file 装载组件信息失败，错误：${e.javaClass.name}:${e.message}")
            if (ModuleManager.isDebug()) {
                e.printStackTrace()
            }
            emptyList()
        }
    }


}
