/*
 * ModuleManager.init uses AssetSingleFileMetaDataLoader as its loader.
 */
package com.bytedance.ttgame.library.module_manager.internal

/**
 * Reads the modules' meta data from wherever the app keeps it.
 */
interface MetaDataLoader {
    fun load(): List<MetaData>
}
