// Stand-in for the game SDK's purchase order.
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayInfo {
    public long amount;
    public String currency;
    public String extraInfo;
    public String productId;
    public String roleId;
    public String roleLevel;
    public int roleVipLevel;
    public String roleName;
    public String serverId;
    public String activity;
    public String sdkOpenId;
    public int goodType;

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(int roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public void setGoodType(int goodType) {
        this.goodType = goodType;
    }
}
