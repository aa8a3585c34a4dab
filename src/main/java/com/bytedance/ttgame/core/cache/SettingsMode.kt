/*
 * Each value is the string passed as the mode to LuffySettingsApi.fetchSettings.
 */
package com.bytedance.ttgame.core.cache

/**
 * Which settings a request asks the server for: the SDK's own or the game's.
 */
enum class SettingsMode(val value: String) {
    SDK("sdk"),
    APP("app")
}
