/*
 * Checks SDK init, login, logout and account switch from the game's side. Each test begins with a
 * fresh launch, the age gate flag set, no refused sign-in and the recorded P2G messages cleared.
 * Messages go out through GameHost.send, and the test reads the JSON of the last matching message
 * sent to the game.
 */
package com.zalrilin;

import static com.zalrilin.GameHost.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.zalrilin.academe.platform.oversea.OverseaErrorCode;
import com.zalrilin.academe.platform.oversea.PlatformOverseaActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** SDK init, login, logout and account switch, as the native side sees them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** The body of the last P2G message of that name, or null. */
    private static JSONObject last(String name) throws Exception {
        String body = GameHost.last(name);
        // A message with an empty body reads as an empty JSON object, so a missing key raises a
        // JSONException instead of a parse error.
        return body == null ? null : new JSONObject(body.isEmpty() ? "{}" : body);
    }

    @Before
    public void launch() throws Exception {
        // A new process: the age gate is asked once per process.
        Field ageGate = PlatformOverseaActivity.class.getDeclaredField("mIsAgeGate");
        ageGate.setAccessible(true);
        // The flag is set before the launch, so the first SDKLogin of a test goes through the age
        // gate.
        ageGate.set(null, true);
        // Cleared so that a refusal set by another test cannot carry over into this one.
        Rocket.getInstance().refuseSignIn = null;
        GameHost.launch();
        // Messages sent during launch are dropped, so last sees only what the test's own sends
        // caused.
        Cocos2dxHelper.sentMessages.clear();
    }

    @Test
    public void initIsReportedToTheGame() throws Exception {
        // isSDKInited answers synchronously in its reply string, while onSDKInit reaches the game
        // only after initLuaSuccess.
        assertEquals("{\"status\":true}", send("isSDKInited", "{}"));
        send("initLuaSuccess", "{}");
        assertTrue(last("onSDKInit").getBoolean("status"));
    }

    @Test
    public void loginLogoutAndSwitch() throws Exception {
        // While the age gate is pending, the first login only answers the gate; the token comes
        // from the second call.
        send("SDKLogin", "{\"loginType\":8}");
        assertTrue(last("onAgeGateResult").getBoolean("success"));
        assertNull(last("onSDKToken"));

        send("SDKLogin", "{\"loginType\":8}");
        String token = last("onSDKToken").getString("token");
        assertTrue(token.length() > 0);
        // The login is not reported until the game sends back the verification result for the
        // token.
        assertNull(last("onSDKLogin"));
        send("onVerifyTokenResult", "{\"result\":true,\"openid\":\"o1\",\"nickname\":\"Nick\",\"token\":\"t1\"}");
        JSONObject login = last("onSDKLogin");
        assertTrue(login.getBoolean("status"));
        assertEquals("o1", login.getString("open_id"));
        // A login sent with loginType 8 is reported with loginWay 0.
        assertEquals(0, login.getInt("loginWay"));
        assertEquals("{\"logined\":true}", send("getLogined", "{}"));
        send("getUserPlatInfo", "{}");
        assertEquals("Nick", last("onGetUserPlatInfo").getString("nickName"));

        send("SDKLogout", "{}");
        assertTrue(last("onUserLogout") != null);

        // Cleared so that the onSDKToken read below can only come from the switch.
        Cocos2dxHelper.sentMessages.clear();
        send("OverseaSDKSwitchUsers", "{\"bindID\":2}");
        assertTrue(last("onSwitchAccountResult").getBoolean("success"));
        // The guest account is kept: signing in again gives the same account.
        assertEquals(token, last("onSDKToken").getString("token"));
    }

    @Test
    public void refusedLoginReportsItsCodes() throws Exception {
        // The refusal's code, -5, is expected back as flag, next to the app's guest-login error
        // code.
        Rocket.getInstance().refuseSignIn = new GSDKError(-5, "refused");
        // Sent twice, as in loginLogoutAndSwitch: the first call answers the age gate and only the
        // second reaches sign-in.
        send("SDKLogin", "{\"loginType\":8}");
        send("SDKLogin", "{\"loginType\":8}");
        JSONObject login = last("onSDKLogin");
        assertTrue(!login.getBoolean("status"));
        assertEquals(-5, login.getInt("flag"));
        assertEquals(OverseaErrorCode.SDK_GUEST_LOGIN_ERROR, login.getInt("errorCode"));
    }
}
