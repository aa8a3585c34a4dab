/*
 * Network services for other modules, found through ModuleManager.getService as an IModuleApi. It
 * offers a client UUID that can be created, read and set, and a network client built for a given
 * context.
 */
package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.main.internal.net.INetworkClient;

/** The SDK's network module. */
public interface INetService extends IModuleApi {
    String createNewUUID();

    String getClientUUID();

    void setClientUUID(String uuid);

    INetworkClient newTTLogNetworkClient(Context context);
}
