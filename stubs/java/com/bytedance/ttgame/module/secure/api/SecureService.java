// Stand-in for the game SDK's security module: a service; it keeps what it is told.
package com.bytedance.ttgame.module.secure.api;

public class SecureService implements ISecureService {
    public int userType;
    public String roleId;
    public String serverId;
    public int priority;

    @Override
    public void setUserInfo(int userType, String roleId, String serverId) {
        this.userType = userType;
        this.roleId = roleId;
        this.serverId = serverId;
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }
}
