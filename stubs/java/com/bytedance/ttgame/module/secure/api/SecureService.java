// Stand-in for the game SDK's security module: a service; what it is told goes nowhere.
package com.bytedance.ttgame.module.secure.api;

public class SecureService implements ISecureService {
    @Override
    public void setUserInfo(int userType, String roleId, String serverId) {
    }

    @Override
    public void setPriority(int priority) {
    }
}
