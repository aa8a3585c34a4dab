// Stand-in for the game SDK's holder of the game's own rating window callback.
package com.bytedance.ttgame.module.rating.api.callback

class CustomDialogManager private constructor() {
    var iPraiseDialogCallback: IRatingDialogCallback? = null

    companion object {
        private val instance = CustomDialogManager()

        fun getInstance(): CustomDialogManager = instance
    }
}
