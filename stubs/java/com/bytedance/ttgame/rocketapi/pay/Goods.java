// Stand-in for the game SDK's billing goods: one product of the store catalog (read by Gson).
package com.bytedance.ttgame.rocketapi.pay;

public class Goods {
    private String productId;
    private String productName;
    private long price;
    private int goodsType;
    private String currencyType;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public long getPrice() {
        return price;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public String getCurrencyType() {
        return currencyType;
    }
}
