/*
 * Builds a set of service implementations from an asset named after the service's class name. Each
 * line of that asset names a class, which is created by reflection and added in file order.
 * Returns null when the context is missing or nothing was loaded.
 */
package com.bytedance.ttgame.library.module_manager.internal

import android.content.Context

import com.bytedance.ttgame.framework.module.spi.IService

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class AssetServiceLoader {

    companion object {

        fun <T : IService> loadService(
            context: Context?,
            clazz: Class<T>
        ): Set<IService>? {
            Logger.logVerbose("正在通过 asset 装载 service: ${clazz.name}")

            if (context == null) {
                Logger.logWarning("无法通过 asset 进行 service ${clazz.name} 装载，因为 context 为空。")
                return null
            }

            var stream: InputStream? = null
            // A LinkedHashSet keeps the asset's line order and drops instances that compare equal.
            val implementationSet = LinkedHashSet<IService>()

            try {
                stream = context.assets.open("g/services/${clazz.name}")
                val br = BufferedReader(InputStreamReader(stream))

                br.readLines().forEach { line ->
                    val implClass = Class.forName(line)
                    implementationSet.add(implClass.newInstance() as IService)
                }
            } catch (e: Exception) {
                // A missing asset or an unknown class name ends reading quietly, and
                // implementations created before the failing line are still returned. Any other
                // exception is rethrown once the stream has been closed.
                if (e is IOException || e is ClassNotFoundException) {
                    null
                } else {
                    throw e
                }
            } finally {
                stream?.close()
            }

            if (implementationSet.isEmpty()) {
                Logger.logError("通过 assets 没有发现服务: ${clazz.name}！")
            } else {
                Logger.logSuccess("通过 assets 装载服务: ${clazz.name} 成功！")
                Logger.logVerbose("发现 service 的实现列表：")
                implementationSet.forEach {
                    Logger.logVerbose("\t\t${it.javaClass.canonicalName}")
                }
            }
            if (implementationSet.isNotEmpty()) {
                return implementationSet
            }
            return null
        }
    }
}
