// Stand-in for the game SDK's answer to a goods query: the goods and the error (code 0 on success).
package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

public class RocketGoods {
    public static class GoodsList {
        private final List<Goods> goods;

        public GoodsList(List<Goods> goods) {
            this.goods = goods;
        }

        public List<Goods> getGoods() {
            return goods;
        }
    }

    private final GoodsList rocketGoods;
    private final GSDKError gsdkError;

    public RocketGoods(List<Goods> goods, GSDKError gsdkError) {
        this.rocketGoods = new GoodsList(goods);
        this.gsdkError = gsdkError;
    }

    public GoodsList getRocketGoods() {
        return rocketGoods;
    }

    public GSDKError getGsdkError() {
        return gsdkError;
    }
}
