// Stand-in for the game SDK's goods query parameters.
package com.bytedance.ttgame.rocketapi.pay;

public class QueryGoodsParams {
    public boolean doCurrencyAdapt;
    public String serverId;
    public String sdkOpenId;

    public void setDoCurrencyAdapt(boolean doCurrencyAdapt) {
        this.doCurrencyAdapt = doCurrencyAdapt;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }
}
