/*
 * RemoteUpdateListenerWrapper forwards each storage update to onUpdate.
 */
package com.bytedance.ttgame.main.internal.cache

/**
 * Told when the remote configs it waits for have arrived.
 */
interface IRemoteConfigListener {

    fun onUpdate()
}
