/*
 * Adapts IRemoteConfigListener to RemoteUpdateListener. With a null listener, each update is
 * silently dropped.
 */
package com.bytedance.ttgame.core.cache

import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener
import gsdk.impl.core.DEFAULT.RemoteUpdateListener

/**
 * Hands the storage's update call on to the cache service caller's listener.
 */
class RemoteUpdateListenerWrapper(private val listener: IRemoteConfigListener?) : RemoteUpdateListener {

    override fun onUpdate() {
        listener?.onUpdate()
    }
}
