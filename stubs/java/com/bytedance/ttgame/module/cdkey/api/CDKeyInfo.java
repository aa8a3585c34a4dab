// Stand-in for the game SDK's CD key exchange request.
package com.bytedance.ttgame.module.cdkey.api;

public class CDKeyInfo {
    public final String cdKey;
    public final String areaId;
    public final String roleId;

    public CDKeyInfo(String cdKey, String areaId, String roleId) {
        this.cdKey = cdKey;
        this.areaId = areaId;
        this.roleId = roleId;
    }
}
