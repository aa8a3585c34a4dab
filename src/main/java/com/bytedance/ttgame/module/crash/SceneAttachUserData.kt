/*
 * Attaches a one-entry map, SCENE_TAG_KEY to the scene given at construction, to every crash
 * report whatever its type.
 */
package com.bytedance.ttgame.module.crash

import com.bytedance.crash.AttachUserData
import com.bytedance.crash.CrashType

/** Tags each report with the scene the game was in. */
class SceneAttachUserData(private val scene: String) : AttachUserData {
    override fun getUserData(type: CrashType): Map<String, String> =
        mapOf(CrashService.SCENE_TAG_KEY to scene)
}
