package com.zalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.zalrilin.academe.platform.oversea.PlatformOverseaActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNativeMessageManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Jobs 3 and 4: SDK init, login, logout and account switch, as the native side sees them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static String g2p(String name, String body) throws Exception {
        String reply = Cocos2dxNativeMessageManager.sendMessageG2P(name, body);
        GameHost.settle();
        return reply;
    }

    /** The body of the last P2G message of that name, or null. */
    private static JSONObject last(String name) throws Exception {
        String body = null;
        synchronized (Cocos2dxHelper.sentMessages) {
            for (String[] msg : Cocos2dxHelper.sentMessages) {
                if (msg[0].equals(name)) {
                    body = msg[1];
                }
            }
        }
        return body == null ? null : new JSONObject(body.isEmpty() ? "{}" : body);
    }

    @Before
    public void launch() throws Exception {
        // A new process: the age gate is asked once per process.
        Field ageGate = PlatformOverseaActivity.class.getDeclaredField("mIsAgeGate");
        ageGate.setAccessible(true);
        ageGate.set(null, true);
        Rocket.getInstance().refuseSignIn = null;
        GameHost.launch();
        Cocos2dxHelper.sentMessages.clear();
    }

    @Test
    public void initIsReportedToTheGame() throws Exception {
        assertEquals("{\"status\":true}", g2p("isSDKInited", "{}"));
        g2p("initLuaSuccess", "{}");
        assertTrue(last("onSDKInit").getBoolean("status"));
    }

    @Test
    public void loginLogoutAndSwitch() throws Exception {
        g2p("SDKLogin", "{\"loginType\":8}");
        assertTrue(last("onAgeGateResult").getBoolean("success"));
        assertNull(last("onSDKToken"));

        g2p("SDKLogin", "{\"loginType\":8}");
        String token = last("onSDKToken").getString("token");
        assertTrue(token.length() > 0);
        assertNull(last("onSDKLogin"));
        g2p("onVerifyTokenResult", "{\"result\":true,\"openid\":\"o1\",\"nickname\":\"Nick\",\"token\":\"t1\"}");
        JSONObject login = last("onSDKLogin");
        assertTrue(login.getBoolean("status"));
        assertEquals("o1", login.getString("open_id"));
        assertEquals(0, login.getInt("loginWay"));
        assertEquals("{\"logined\":true}", g2p("getLogined", "{}"));
        g2p("getUserPlatInfo", "{}");
        assertEquals("Nick", last("onGetUserPlatInfo").getString("nickName"));

        g2p("SDKLogout", "{}");
        assertTrue(last("onUserLogout") != null);

        Cocos2dxHelper.sentMessages.clear();
        g2p("OverseaSDKSwitchUsers", "{\"bindID\":2}");
        assertTrue(last("onSwitchAccountResult").getBoolean("success"));
        // The guest account is kept: signing in again gives the same account.
        assertEquals(token, last("onSDKToken").getString("token"));
    }

    @Test
    public void refusedLoginReportsItsCodes() throws Exception {
        Rocket.getInstance().refuseSignIn = new GSDKError(-5, "refused");
        g2p("SDKLogin", "{\"loginType\":8}");
        g2p("SDKLogin", "{\"loginType\":8}");
        JSONObject login = last("onSDKLogin");
        assertTrue(!login.getBoolean("status"));
        assertEquals(-5, login.getInt("flag"));
        assertEquals(10001, login.getInt("errorCode"));
    }
}
