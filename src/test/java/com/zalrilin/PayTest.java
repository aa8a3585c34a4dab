/*
 * Checks the payment path from the game's side. The @Before step launches the app and empties both
 * the P2G messages and Billing.orders, the recorded purchase requests, so each test sees only its
 * own. recharge builds the SDKPayRecharge body. Tests then compare the recorded order, the
 * onPayNetFinish and onSDKPayResult messages, the FirebaseService log line and the toast.
 */
package com.zalrilin;

import static com.zalrilin.GameHost.send;
import static com.zalrilin.GameHost.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.rocketapi.pay.Billing;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Before
    public void launch() throws Exception {
        GameHost.launch();
        Cocos2dxHelper.sentMessages.clear();
        Billing.orders.clear();
    }

    /**
     * Built by concatenation, so order and type go in unescaped and must not contain quotes. coins
     * is fixed at 60, and productId at the first catalog product.
     */
    private static String recharge(String order, String type) {
        return "{\"orderId\":\"" + order + "\",\"coins\":60,\"productId\":\"com.finalwar.diamonds60\",\"type\":\"" + type
                + "\",\"roleId\":\"r7\",\"roleName\":\"Ann\",\"roleLevel\":\"12\"}";
    }

    @Test
    public void reqPayActionsSendsTheCatalogGoods() throws Exception {
        send("reqPayActions", "{}");
        // The first onPayNetFinish body is a JSON array of goods: two products, the second priced
        // 499 and named Month Card.
        JSONArray goods = new JSONArray(sent("onPayNetFinish").get(0));
        assertEquals(2, goods.length());
        assertEquals("com.finalwar.diamonds60", goods.getJSONObject(0).getString("productId"));
        assertEquals(499, goods.getJSONObject(1).getLong("price"));
        assertEquals("Month Card", goods.getJSONObject(1).getString("productName"));
    }

    @Test
    public void diamondsRechargePaysTheCatalogProductUnpaidThenPaid() throws Exception {
        send("setZoneId", "{\"zoneId\":\"s3\"}");
        send("SDKPayRecharge", recharge("o1", "diamonds_pay"));
        // Exactly one onPayNetFinish shows that the recharge queried the goods before buying.
        assertEquals(1, sent("onPayNetFinish").size()); // goods queried first
        RocketPayInfo order = Billing.orders.get(0);
        assertEquals("com.finalwar.diamonds60", order.productId);
        // The order's amount is 99 while the request carried coins 60, so the amount is not taken
        // from the coins field.
        assertEquals(99, order.amount);
        assertEquals("USD", order.currency);
        JSONObject extra = new JSONObject(order.extraInfo);
        assertEquals("o1", extra.getString("gameOrderId"));
        assertEquals("s3", extra.getString("internalServerId"));
        JSONObject result = new JSONObject(sent("onSDKPayResult").get(0));
        // The first purchase was never marked paid, so its code is Billing.UNPAID. The lower-case
        // type diamonds_pay comes back upper-cased.
        assertEquals(Billing.UNPAID, result.getInt("resultCode"));
        assertEquals("DIAMONDS_PAY", result.getString("payType"));

        // Marked paid before its request is sent, so the second purchase reports result code 0.
        Billing.markPaid("o2");
        send("SDKPayRecharge", recharge("o2", "GOODS_PAY"));
        assertEquals(0, new JSONObject(sent("onSDKPayResult").get(1)).getInt("resultCode"));
        boolean analytics = false;
        // Every line under the FirebaseService tag is checked, since the pay event need not be the
        // last one logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseService")) {
            analytics |= item.msg.equals("pay event com.finalwar.diamonds60 99 60 Diamonds");
        }
        assertTrue(analytics);
    }

    @Test
    public void otherPayTypeShowsToastAndPaysNothing() throws Exception {
        send("SDKPayRecharge", recharge("o3", "ACTIVITY_PAY"));
        // ACTIVITY_PAY is refused with only a toast: no order is recorded and no result is sent.
        assertEquals("pay fail type is null!", ShadowToast.getTextOfLatestToast());
        assertTrue(Billing.orders.isEmpty());
        assertTrue(sent("onSDKPayResult").isEmpty());
    }
}
