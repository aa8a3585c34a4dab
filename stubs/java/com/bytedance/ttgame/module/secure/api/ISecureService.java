// Stand-in for the game SDK's security module API.
package com.bytedance.ttgame.module.secure.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface ISecureService extends IModuleApi {
    void setUserInfo(int userType, String roleId, String serverId);

    void setPriority(int priority);
}
