package com.bytedance.ttgame.library.module_manager.internal

/**
 * One entry of a module's meta data: a key and its (possibly multi-line) value.
 */
data class MetaData(var key: String = "", var value: String = "")
