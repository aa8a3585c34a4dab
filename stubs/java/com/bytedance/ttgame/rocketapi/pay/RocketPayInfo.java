// Stand-in for the game SDK's purchase order: the product, price and game order the billing stand-in
// reads; the role and server details it is given go nowhere.
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayInfo {
    public long amount;
    public String currency;
    public String extraInfo;
    public String productId;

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
    }

    public void setRoleLevel(String roleLevel) {
    }

    public void setRoleVipLevel(int roleVipLevel) {
    }

    public void setRoleName(String roleName) {
    }

    public void setServerId(String serverId) {
    }

    public void setActivity(String activity) {
    }

    public void setSdkOpenId(String sdkOpenId) {
    }

    public void setGoodType(int goodType) {
    }
}
