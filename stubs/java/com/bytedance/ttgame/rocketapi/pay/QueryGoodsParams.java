// Stand-in for the game SDK's goods query parameters (the catalog stand-in reads none of them).
package com.bytedance.ttgame.rocketapi.pay;

public class QueryGoodsParams {
    public void setDoCurrencyAdapt(boolean doCurrencyAdapt) {
    }

    public void setServerId(String serverId) {
    }

    public void setSdkOpenId(String sdkOpenId) {
    }
}
