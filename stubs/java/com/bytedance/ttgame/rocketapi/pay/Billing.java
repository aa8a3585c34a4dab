// Stand-in for the game SDK's billing service behind Rocket.queryGoods and Rocket.pay. The goods
// come from the catalog data file (stubs/resources/gsdk_goods.json, a JSON array of goods). No store is
// reached and nothing is paid: every order answers unpaid unless a test's own call marked its game
// order paid with markPaid.
package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Billing {
    public static final int UNPAID = -1;

    /** Every order handed to pay, in order. */
    public static final List<RocketPayInfo> orders = Collections.synchronizedList(new ArrayList<RocketPayInfo>());

    private static final Set<String> paidOrders = new HashSet<>();

    /** Test hook: the order with this game order id (extraInfo's gameOrderId) is paid once. */
    public static synchronized void markPaid(String gameOrderId) {
        paidOrders.add(gameOrderId);
    }

    public static void queryGoods(IPayCallback<RocketGoods> callback) {
        try (InputStream in = Billing.class.getResourceAsStream("/gsdk_goods.json")) {
            if (in == null) {
                callback.onFailed(new RocketGoods(new ArrayList<Goods>(), new GSDKError(-1, "no goods catalog")));
                return;
            }
            List<Goods> goods = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<Goods>>() {}.getType());
            callback.onSuccess(new RocketGoods(goods, new GSDKError(0, "success")));
        } catch (Exception e) {
            callback.onFailed(new RocketGoods(new ArrayList<Goods>(), new GSDKError(-1, String.valueOf(e))));
        }
    }

    public static void pay(RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        orders.add(payInfo);
        boolean paid;
        synchronized (Billing.class) {
            try {
                paid = paidOrders.remove(new JSONObject(payInfo.extraInfo).getString("gameOrderId"));
            } catch (Exception e) {
                paid = false;
            }
        }
        if (paid) {
            callback.onSuccess(new RocketPayResult(new GSDKError(0, "success")));
        } else {
            callback.onFailed(new RocketPayResult(new GSDKError(UNPAID, "unpaid")));
        }
    }
}
