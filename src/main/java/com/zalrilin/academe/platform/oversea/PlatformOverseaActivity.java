/*
 * Connects a Cocos2d-x game to the overseas SDKs: it forwards Activity lifecycle and result
 * callbacks to YaSDK, reads the game id and partner from an asset XML, and sends results to the
 * native game as JSON through nativeSendMessageP2G. Login runs age gate, then GSDK login, then
 * server token verification, sharing the m_Login* and m_OpenId fields. Payment queries the goods
 * list, then matches payInfoMap's productId against it to build a RocketPayInfo. Local
 * notifications sit in mPushQueue, are written to SharedPreferences and scheduled by
 * saveAllLocalNotification, and are read back by loadAllLocalNotification on every onStart. Most
 * queue and login work is posted to the UI thread, and login results go back on the GL thread.
 */
package com.zalrilin.academe.platform.oversea;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.firebase.api.IFirebaseService;
import com.bytedance.ttgame.module.push.api.ILocalPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.pay.Goods;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.c4.oversea.and.finalwar.R;
import com.valradex.android.util.LocalNotification;
import com.valradex.android.util.Log;
import com.google.firebase.FirebaseApp;
import com.ya.sdk.YaSDK;
import com.ya.sdk.api.IC4SDKListener;
import com.ya.sdk.api.SdkError;
import com.ya.sdk.api.YaPlatform;
import com.ya.sdk.utils.GsonUtil;
import com.zalrilin.academe.GSDKBridge;
import com.zalrilin.academe.GameActivity;
import com.zalrilin.academe.IPlatformGameActivity;
import com.zalrilin.util.ContextUtil;
import com.zalrilin.util.RALog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Its login state machine spans several methods: CallPlatformLogin resets m_LoginVerifyRequired,
 * loginOverseaUiThread picks age gate or GSDK login, and checkUserInfo hands the SDK token to the
 * game. The game's verification returns through onVerifyTokenResult, and finishLoginProcedure
 * closes the attempt and, if m_LoginVerifyRequired is set, reports it.
 */
public class PlatformOverseaActivity extends GameActivity {
    /**
     * Used as the platform id in autoLogin, LoginRet and onGetUserPlatInfo; CallPlatformLogin
     * treats 8 and 7 as overseas login and 0 as logout.
     */
    public int m_Platform = 8;
    /**
     * Static, so it outlives this Activity instance for the life of the process; true means the
     * next login call runs the age-gate check instead of GSDK login.
     */
    private static Boolean mIsAgeGate = true;
    private int m_LoginWay = 0;
    /**
     * Passed back into CallPlatformLogin by callLogin and autoLogin; letUserLogout sets it to
     * false.
     */
    private boolean m_AutoLogin = true;
    private boolean m_EnterGame = false;
    private static String TAG = "PlatformOverseaActivity --->: ";
    /**
     * Set by callPayRecharge and read by buyGame, including the buyGame call made after a goods
     * query, so it must hold the current order until that query returns.
     */
    private HashMap<String, String> payInfoMap;

    public enum PayType{DIAMONDS_PAY, GOODS_PAY, ACTIVITY_PAY}

    private static String GAME_TYPE = "oversea";
    /**
     * Serialized into the pay-result JSON; callPayRecharge always sets it to DIAMONDS_PAY, even
     * for a GOODS_PAY request.
     */
    private PayType payType = PayType.DIAMONDS_PAY;
    private Runnable mStopRunnable;
    /**
     * Empty until onVerifyTokenResult succeeds and cleared by platform 0 in CallPlatformLogin;
     * isLogined, getToken and getPuid all depend on it.
     */
    private String m_OpenId = "";
    private String loginType = "";
    private String m_NickName = "";
    private String m_GameGameId = "";
    private String m_CurrChannel = "";
    private String m_SDKGameId = "YOUR_SDK_GAME_ID";
    private String m_SdkVersion = "3.7.1.1";
    private String m_LoginToken = "";
    private boolean m_LoginVerifyRequired = false; // 记录登录结束时是否需要通知游戏登录结果
    private boolean m_LoginProcessing = false;
    public boolean m_LoginSuccess = false;
    /**
     * -1 stands for no finished login attempt; finishLoginProcedure overwrites both result codes
     * and letUserLogout resets them.
     */
    private int m_LoginResultCode = -1;
    private int m_LoginResultCodeSDK = -1;
    /**
     * Stays null until the first successful token verification; getpfInfo returns it as is.
     */
    private String m_LoginRet_JSON;
    private String m_AuthIP = "";

    private String pfKey = "";
    private String zoneId = "";
    /**
     * Filled by reqPayActions on a successful goods query and searched by buyGame; a failed query
     * leaves the previous list in place.
     */
    private List<Goods> gsdkGoodsList;
    private Goods gsdkGoodBuy;
    public List<ExtraBindData> gsdkBindList;
    public JSONObject pushJsonObj;
    /**
     * Monitor for screenshot(): the bitmap is assigned before notifyAll, so a thread woken from a
     * wait on this lock reads the new value.
     */
    private Object mScreenshotLock = new Object();
    private Bitmap mScreenshotBitmap = null;
    int mBuglyTestVal = 1;
    /**
     * Static and shared by every crash-report helper below; reportExceptionCrashReport_ sends the
     * whole map with each crash report.
     */
    public static Map<String, String> mGpmParms = new HashMap<String, String>();                 // 自定义参数设置

    /**
     * Clears the login flags and result codes but not m_OpenId, m_NickName or m_LoginToken, so
     * isLogined keeps returning true until CallPlatformLogin runs with platform 0.
     */
    public void letUserLogout() {
        m_EnterGame = false;
        m_AutoLogin = false;
        m_LoginSuccess = false;
        m_LoginResultCode = -1;
        m_LoginResultCodeSDK = -1;

        super.UserLogoutNotify();
    }

    /**
     * Posts to the GL thread because LoginSuccessNotify calls into the native game; the argument
     * order puts the SDK code before m_LoginWay and the overseas result code last, unlike this
     * method's own parameters.
     */
    public void notifySDKLogin(final boolean success,final int loginResultCode,final int  loginResultCodeSDK) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LoginSuccessNotify(success, loginType, m_SDKGameId, m_OpenId, loginResultCodeSDK, m_LoginWay, "", loginResultCode);
            }
        });
    }

    /**
     * Sends {"platformId":…, "nickName":…} to the game under "onGetUserPlatInfo"; getUserPlatInfo
     * supplies m_Platform and the nickname from the last successful verification.
     */
    public void onGetUserPlatInfo(int platformId, String nickName) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("platformId", platformId);
            jsonObj.put("nickName", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonRet = jsonObj.toString();
        Cocos2dxHelper.nativeSendMessageP2G("onGetUserPlatInfo", jsonRet);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YaSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    public ClassLoader getClassLoader() {
        return super.getClassLoader();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    // 初始化海外SDK YaSDK
    public void initializeOverseaSDK() {
        // The completion callback is empty, so the init result is not recorded and nothing waits
        // for it.
        YaPlatform.getInstance().init(this, new IC4SDKListener() {
            @Override
            public void complete(boolean b, SdkError sdkError) {
            }
        });
    }

    /**
     * Fills m_GameGameId and m_CurrChannel from the text of the gameid and partner elements; on
     * any read or parse error the exception is printed and both stay "".
     */
    private void initAppConfig()
    {
        try {
            // The whole asset is read into one buffer sized by available() and decoded with the
            // platform default charset before parsing.
            InputStream is = getAssets().open("game_config.xml");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String xmlStr = new String(buffer);
            //平台参数解析
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlStr));
            int type = parser.getEventType();
            // Holds the name of the most recent start tag, so that a TEXT event can be tied to its
            // element; for example, <gameid>123</gameid> gives a START_TAG "gameid" and then TEXT
            // "123", which sets m_GameGameId to "123".
            String parserTagName = "";
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        parserTagName = parser.getName();
                        break;
                    case XmlPullParser.TEXT:
                        switch (parserTagName) {
                            case "gameid": {
                                m_GameGameId = parser.getText();
                                break;
                            }
                            case "partner": {
                                m_CurrChannel = parser.getText();
                                break;
                            }
                            default:
                        }
                        // Clearing the name after each TEXT and END_TAG stops whitespace between
                        // elements from being read as another gameid or partner value.
                        parserTagName = "";
                        break;
                    case XmlPullParser.END_TAG:
                        parserTagName = "";
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void initializeOtherSDKs() {
        initOtherSDK();
    }

    /**
     * Reports the age-appropriate icon to the game as {"state":IconState,"iconUrl":IconUrl} under
     * "onShowAgeAppropriate".
     */
    private void sendShowAgeAppropriate(int IconState,String IconUrl)
    {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("state", IconState);
            jsonObj.put("iconUrl", IconUrl);
            Cocos2dxHelper.nativeSendMessageP2G("onShowAgeAppropriate", jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void screenshot(String path) {
        // Stores the decoded image, or null, and then wakes every thread waiting on
        // mScreenshotLock; BitmapFactory.decodeFile returns null when the file can't be decoded.
        if (path == "") {
            mScreenshotBitmap = null;
        } else {
            mScreenshotBitmap = BitmapFactory.decodeFile(path);
        }
        // 唤醒等待截图结果的线程
        synchronized (mScreenshotLock) {
            mScreenshotLock.notifyAll();
        }
    }

    /**
     * YaSDK is notified after super.onCreate, and Firebase is initialized here, before init() runs
     * its SDK setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RALog.i("PlatformOverseaActivity.onCreate()+++");
        super.onCreate(savedInstanceState);
        YaSDK.getInstance().onCreate();
        FirebaseApp.initializeApp(this);
        RALog.i("PlatformOverseaActivity.onCreate()---");
    }

    /**
     * Order matters: the game_config.xml values must be loaded before the SDKs start, because
     * login, pay and checkUserInfo later send m_GameGameId and m_CurrChannel.
     */
    @Override
    public void init(IPlatformGameActivity gameActivity) {
        OverseaExtendUtils.getInstance().InItOpenSDKAPI(this);

        initAppConfig();
        initializeOverseaSDK();
        initializeOtherSDKs();
    }

    @Override
    protected void onRestart() {
        RALog.i("PlatformOverseaActivity.onRestart()+++");
        super.onRestart();
        YaSDK.getInstance().onRestart();
        RALog.i("PlatformOverseaActivity.onRestart()---");
    }

    @Override
    protected void onResume() {
        RALog.i("PlatformOverseaActivity.onResume()+++");
        super.onResume();
        YaSDK.getInstance().onResume();
        RALog.i("PlatformOverseaActivity.onResume()---");
    }

    @Override
    protected void onPause() {
        RALog.i("PlatformOverseaActivity.onPause()+++");
        super.onPause();
        YaSDK.getInstance().onPause();
        RALog.i("PlatformOverseaActivity.onPause()---");
    }

    /**
     * The runnable is kept until it is replaced and runs on every onStop after YaSDK has been told
     * of the stop.
     */
    public void setStopRunnable(Runnable r) {
        mStopRunnable = r;
    }

    @Override
    protected void onStop() {
        RALog.i("PlatformOverseaActivity.onStop()+++");
        super.onStop();
        YaSDK.getInstance().onStop();
        if (mStopRunnable != null)
            mStopRunnable.run();
        RALog.i("PlatformOverseaActivity.onStop()---");
    }

    @Override
    protected void onStart() {
        RALog.i("PlatformOverseaActivity.onStart()+++");
        super.onStart();
        YaSDK.getInstance().onStart();
        // Each start rebuilds mPushQueue from the records saved by saveAllLocalNotification and
        // drops those already due.
        loadAllLocalNotification();
        RALog.i("PlatformOverseaActivity.onStart()---");
    }

    @Override
    protected void onDestroy() {
        RALog.i("PlatformOverseaActivity.onDestroy()+++");
        // The reference held by OverseaExtendUtils is cleared before super.onDestroy, so that
        // helper stops calling into this Activity while it is being torn down.
        OverseaExtendUtils.getInstance().setGameActivity(null);
        super.onDestroy();
        YaSDK.getInstance().onDestroy();
        RALog.i("PlatformOverseaActivity.onDestroy()---");
    }

    @Override
    public void onGameExit() {
        RALog.i("PlatformOverseaActivity.onGameExit()+++");
        // System.exit(0) ends the process, so the log call after it is not reached.
        finish();
        System.exit(0);
        RALog.i("PlatformOverseaActivity.onGameExit()---");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YaSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YaSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YaSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public Drawable getSplashDrawable() {
        return getResources().getDrawable(R.drawable.tencent_logo);
    }

    @Override
    public boolean isLogined() {
        // Depends only on m_OpenId, so a successful token verification is what counts as logged
        // in, not the earlier GSDK login.
        return !m_OpenId.isEmpty();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes; a missing algorithm or
     * charset is rethrown as a RuntimeException.
     */
    public String md5Decode(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }

        byte[] byteArray = null;
        try {
            byteArray = inStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        byte[] md5Bytes = md5.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns a signed byte into 0–255, for example -1 into 255 ("ff"),
            // and values under 16 get a leading zero, so 10 becomes "0a" instead of "a".
            int val = ((int) md5Bytes[i]) & 0xff;

            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString().toLowerCase();
    }
    /**
     * The TreeMap iterates in ascending key order, and pairs are joined as key=value with no
     * separator, so {b=2, a=1} gives "a=1b=2" before the fixed suffix is added; the MD5 of the
     * result is returned as lowercase hex.
     */
    public static String getWanSignature(TreeMap<String,String> params,Context context) throws IOException {
        Set<Map.Entry<String,String>> set = params.entrySet();
        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String,String> entry : set){
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }

        sb.append("YOUR_WAN_APP_SECRET");
        byte[] buf;
        try {
            // A missing MD5 algorithm is wrapped in IOException; UnsupportedEncodingException
            // already extends IOException and passes through unchanged.
            buf = java.security.MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        StringBuilder md5 = new StringBuilder();
        // Same zero padding as md5Decode: a single-digit hex string such as "7" becomes "07", so
        // each byte adds exactly two characters.
        for (int i = 0; i < buf.length; i++) {
            String byteValue = Integer.toHexString(buf[i] & 0xFF);
            if (byteValue.length() == 1) md5.append("0");
            md5.append(byteValue);
        }

        return md5.toString();
    }

    @Override
    public int GameShare(String title, String description, String url, String imagePath, String extra) {
        return 0;
    }

    /**
     * getApkQRCodeThread runs on a new background thread; its body is empty in this class.
     */
    public void getApkQRCode() {
        new Thread(new Runnable(){
            public void run() {
                getApkQRCodeThread();
            }
        }).start();
    }

    private void getApkQRCodeThread() {
    }

    /**
     * Final step of login: the game passes back its verification JSON. If "result" is true, the
     * openid, nickname and token are stored and the attempt ends in success; otherwise it ends
     * with errCode and rspCode. A missing key or malformed JSON is only printed, so
     * finishLoginProcedure is not called and m_LoginProcessing stays true.
     */
    public void onVerifyTokenResult(String returnInfo) {
        try {
            JSONObject jsonObj = new JSONObject(returnInfo);
            boolean returnRet = jsonObj.getBoolean("result");
            if (returnRet == true) {
                m_OpenId = jsonObj.getString("openid");
                m_NickName = jsonObj.getString("nickname");
                m_LoginToken = jsonObj.getString("token");

                LoginRet info = new LoginRet();
                info.setPlatform(m_Platform);
                info.setGameId(m_GameGameId);
                info.setPartnerId(m_CurrChannel);
                info.setOpenId(m_OpenId);
                info.setToken(m_LoginToken);
                // LoginRet's JSON becomes the value returned by getpfInfo, and loginType becomes
                // "oversea" for later LoginSuccessNotify calls.
                m_LoginRet_JSON = info.toJson().toString();
                loginType = GAME_TYPE;
                finishLoginProcedure(true, OverseaErrorCode.SUCCESS, 0);			// 成功
            } else {
                int errCode = jsonObj.getInt("errCode");
                int rspCode = jsonObj.getInt("rspCode");
                finishLoginProcedure(false, errCode, rspCode);			// 失败
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFloatButton() {
    }

    public void hideFloatButton() {
    }

    public String getShowNoticeData(String country) {
        return null;
    }

    public void initBugly() {
    }

    /**
     * Must run on the UI thread, which loginOversea ensures. The first call in a process only runs
     * the age gate and reports "onAgeGateResult"; it does not start GSDK login. A later call takes
     * the else branch, which sets m_LoginVerifyRequired and logs in.
     */
    private void loginOverseaUiThread(boolean auto_login) {
        if (!GSDKBridge.getInstance().isInitSuccess()) {
            RALog.i("judgeAgeGate before GSDK init success!");
            return;
        }

        // Cleared before the request is sent, so a second tap during the check goes straight to
        // GSDK login; onFailed sets it back to true so the gate is asked again next time.
        if (mIsAgeGate == true) {
            mIsAgeGate = false;			// 只请求一次，在没有重启游戏前防止多次请求年龄校验
            Rocket.getInstance().judgeAgeGate(new IAccountCallback<AgeGateResult>() {
                @Override
                public void onSuccess(AgeGateResult ageGateResult) {
                    final int windowType = ageGateResult.getWindowType();
                    final int limitAge = ageGateResult.getLimitAge();
                    Cocos2dxHelper.CCLog("onAgeGateResult windowType=" + windowType + "limitAge=" + limitAge);

                    // The age-gate dialog reports whether its confirm button was pressed;
                    // windowType and limitAge are captured as finals so the callback can read
                    // them.
                    Rocket.getInstance().ageGate(PlatformOverseaActivity.this, new IAgeGateCallback() {
                        @Override
                        public void onResult(boolean isClick) {
                            // 点击弹窗按钮回调
                            // isClick 是否为点击确定按钮
                            if (isClick == true) {
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("state", 0);

                                    // windowType 5 is reported as success=false and
                                    // m_LoginVerifyRequired is cleared, so a login that ends
                                    // afterwards is not sent to the game through notifySDKLogin.
                                    if (windowType == 5) {
                                        jsonObj.put("success", false);
                                        m_LoginVerifyRequired = false;
                                    } else {
                                        jsonObj.put("success", true);
                                    }
                                    jsonObj.put("limitAge", limitAge);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Cocos2dxHelper.nativeSendMessageP2G("onAgeGateResult", jsonObj.toString());
                            } else {
                                // When the dialog is dismissed without confirming, windowType 5
                                // and -1 leave the game running and every other type terminates
                                // the app.
                                switch (windowType) {
                                    case 5: // 像这种弹窗，游戏不需要kill，由游戏自行处理
                                    case -1:
                                        break;
                                    default:
                                        GameActivity.terminateApp();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailed(AgeGateResult ageGateResult) {
                    Cocos2dxHelper.CCLog(ageGateResult.toString());
                    // Reset so the next login call runs the age check again, and the failure
                    // reaches the game as AGEGATE_JUDGE_ERROR with the GSDK error code.
                    mIsAgeGate = true;
                    notifySDKLogin(false, OverseaErrorCode.AGEGATE_JUDGE_ERROR, ageGateResult.getGsdkError().getCode());
                }
            });
        } else {
            // Set before loginGSDK so that finishLoginProcedure reports this attempt to the game.
            m_LoginVerifyRequired = true;
            loginGSDK();
        }

    }

    /**
     * m_LoginProcessing blocks a second concurrent GSDK login; only finishLoginProcedure clears
     * it, on failure here or later from onVerifyTokenResult.
     */
    public void loginGSDK() {
        // 先调用gsdklogin
        if (m_LoginProcessing)
            return;
        m_LoginProcessing = true;
        GSDKBridge.getInstance().login(PlatformOverseaActivity.this, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult userInfoResult) {
                // The user type is stored in ContextUtil before the token is sent on, so it is set
                // by the time the game verifies the token.
                ContextUtil.mUserType = userInfoResult.data.getExtraData().getUserType();
                checkUserInfo("gsdk login:", userInfoResult);
            }

            @Override
            public void onFailed(UserInfoResult userInfoResult) {
                RALog.e("loginGSDK failed. " + userInfoResult.gsdkError.toString());
                // The failure code tells the game which flow failed: auto login without UI or
                // guest login; both carry the GSDK error code.
                if (GSDKBridge.getInstance().isAutoLoginNoUI()) {
                    finishLoginProcedure(false, OverseaErrorCode.SDK_AUTO_LOGIN_ERROR, userInfoResult.gsdkError.getCode());
                } else {
                    finishLoginProcedure(false, OverseaErrorCode.SDK_GUEST_LOGIN_ERROR, userInfoResult.gsdkError.getCode());
                }
            }
        });
    }

    /**
     * Single exit point for a login attempt: it records the outcome, reopens loginGSDK, and tells
     * the game only when m_LoginVerifyRequired is true.
     */
    private void finishLoginProcedure(boolean success, int loginResultCode, int  loginResultCodeSDK) {
        m_LoginSuccess = success;
        m_LoginResultCode = loginResultCode;
        m_LoginResultCodeSDK = loginResultCodeSDK;
        m_LoginProcessing = false;
        if (m_LoginVerifyRequired == true) {
            notifySDKLogin(m_LoginSuccess, m_LoginResultCode, m_LoginResultCodeSDK);
        }
    }

    /**
     * Sends the GSDK token with channel and gid to the game as "onSDKToken" for server
     * verification; the login is not complete until onVerifyTokenResult arrives. The debug string
     * goes to tip, whose body is empty in this class.
     */
    public void checkUserInfo(String prifix, UserInfoResult userInfoResult) {
        JSONObject jsonObj;
        String str = prifix + "::userId :" + userInfoResult.data.getExtraData().getUserId() + "|游客：" + userInfoResult.data.getExtraData().isGuest();
        str += "\n";

        // Kept in the public gsdkBindList so other code can read the account's bound identities
        // after login.
        gsdkBindList = userInfoResult.data.getExtraData().getI18nBindData();
        for (ExtraBindData each : gsdkBindList) {
            str +="绑定 usertype ：" + each.user_type;
            str += "绑定 username ：" + each.nickname;
        }
        tip(0, str);

        jsonObj = new JSONObject();
        try {
            jsonObj.put("token", userInfoResult.data.getToken());
            jsonObj.put("channel", m_CurrChannel);
            jsonObj.put("gid", m_GameGameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Cocos2dxHelper.nativeSendMessageP2G("onSDKToken", jsonObj.toString());
    }

    /**
     * Generic reply to the game: {"success","resultCode","resultMsg"} sent under the given
     * callback name; openURLInSdkWebView uses it for web view errors.
     */
    public void notifyResult(boolean success, int resultCode, String resultMsg, String callbackName) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("success", success);
            jsonObj.put("resultCode", resultCode);
            jsonObj.put("resultMsg", resultMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Cocos2dxHelper.nativeSendMessageP2G(callbackName, jsonObj.toString());
    }


    /**
     * Moves login onto the UI thread because the SDK calls in loginOverseaUiThread show dialogs;
     * auto_login is passed on, but loginOverseaUiThread does not read it.
     */
    public void loginOversea(final boolean auto_login) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tip(0, "开始登录 logining");
                loginOverseaUiThread(auto_login);
            }
        });
    }

    public void tip(int code, String msg) {
    }

    /**
     * m_EnterGame picks the native back handler: onEnterGame sets it and letUserLogout clears it.
     */
    public void onNativeOnBack() {
        if(m_EnterGame) {
            GameActivity.nativeOnBack();
        }
        else {
            GameActivity.nativeCPlusOnBack();
        }
    }

    /**
     * Clears m_LoginVerifyRequired before each attempt, so only the GSDK branch of
     * loginOverseaUiThread re-enables the report to the game.
     */
    private void CallPlatformLogin(int platform, boolean isAutoLogin) {
        m_AutoLogin = isAutoLogin;
        m_LoginVerifyRequired = false;

        switch (platform) {
            // Platforms 8 and 7 take the same overseas login path.
            case 8:
                loginOversea(isAutoLogin);
                break;
            case 7:
                loginOversea(isAutoLogin);
                break;
            // Platform 0 acts as logout: it clears the identity fields, which makes isLogined
            // false, and reports a failed login with codes 0 and 0 to the game; any other platform
            // value does nothing.
            case 0:
                m_OpenId = "";
                m_NickName = "";
                m_LoginToken = "";
                notifySDKLogin(false, 0, 0);			// logout成功
                break;
            default:
        }
    }

    /**
     * Reuses the stored m_AutoLogin, which is false after letUserLogout.
     */
    public void callLogin(int platform) {
        CallPlatformLogin(platform, m_AutoLogin);
    }

    public void callLogout()
    {
        letUserLogout();
    }

    /**
     * The same event goes to YaPlatform with the raw JSON and to Firebase Analytics with the JSON
     * placed in the bundle as "param1".
     */
    public void FireEventTrack(String evName, String jsonStr) {
        YaPlatform.getInstance().onEventTrack(evName,jsonStr);

        GameActivity activity = mActivity;
        Bundle bundle = new Bundle();
        bundle.putString("param1",jsonStr);
        Rocket.getInstance().getComponent(IFirebaseService.class).sendAnalyticsEvent(activity, evName, bundle);
    }

    private String getZoneId() {
        return zoneId;
    }

    // 充值购买
    private void buyGame() {
        // Without payInfoMap (callPayRecharge never called) the purchase is dropped with only a
        // tip call.
        if (payInfoMap == null) {
            tip(0, "buyGame fialed (payInfoMap == null)");
            return;
        }

        String cporderid = payInfoMap.get("order");			// orderid
        String productId = payInfoMap.get("productId");
        String roleId = payInfoMap.get("roleId");
        String zoneId = getZoneId();
        String roleName = payInfoMap.get("roleName");
        String roleLevel = payInfoMap.get("roleLevel");
        long amount = 0;

        // With no goods list yet, a goods query is started with is_buy=true, and its success
        // callback calls buyGame again with the same payInfoMap.
        if ((gsdkGoodsList == null) || (gsdkGoodsList.size() == 0)) {
            Log.i("----- pay failed , not found product-----");
            reqPayActions(true);
            return;
        }

        gsdkGoodBuy = null;
        int goods_type = 1;
        String currency = "";

        // The first product whose id matches case-insensitively supplies price, type and currency;
        // if none matches, amount stays 0, goods_type 1, currency "" and gsdkGoodBuy null.
        for (Goods goods : gsdkGoodsList) {
            String check = goods.getProductId();
            if (check.equalsIgnoreCase(productId)) {
                amount = goods.getPrice();
                goods_type = goods.getGoodsType();
                currency = goods.getCurrencyType();
                gsdkGoodBuy = goods;
                break;
            }
        }

        // extraInfo carries the game order id and zone id as a JSON string; a JSON error leaves
        // extraInfo unset and the payment still proceeds.
        RocketPayInfo rocketPayInfo = new RocketPayInfo();
        rocketPayInfo.setAmount(amount);
        rocketPayInfo.setCurrency(currency);
        try {
            JSONObject extraInfo = new JSONObject();
            extraInfo.put("gameOrderId", cporderid);
            extraInfo.put("internalServerId", zoneId);
            rocketPayInfo.setExtraInfo(extraInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        rocketPayInfo.setProductId(productId);
        rocketPayInfo.setRoleId(roleId);
        rocketPayInfo.setRoleLevel(roleLevel);
        // VIP level is fixed at 1, and the server id is the zone set by setZoneId.
        rocketPayInfo.setRoleVipLevel(1);
        rocketPayInfo.setRoleName(roleName);
        rocketPayInfo.setServerId(zoneId);
        rocketPayInfo.setActivity("com.zalrilin.academe.platform.oversea.PlatformOverseaActivity");
        rocketPayInfo.setSdkOpenId(m_OpenId);
        rocketPayInfo.setGoodType(goods_type);

        final Context ctx = mActivity;
        final Goods goodInfo = gsdkGoodBuy;

        // Both outcomes go to the game through the inner notifyResult; the Firebase purchase event
        // is sent only on success and only when a matching product was found.
        Rocket.getInstance().pay(PlatformOverseaActivity.this, rocketPayInfo, new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(RocketPayResult rocketPayResult) {
                tip(rocketPayResult.gsdkError.getCode(),
                        rocketPayResult.gsdkError.getMessage());
                notifyResult(0, "");
                if (ctx != null && gsdkGoodBuy != null) {
                    Rocket.getInstance().getComponent(IFirebaseService.class).sendPayAnalyticsEvent(ctx,
                            goodInfo.getProductId(), goodInfo.getPrice(), goodInfo.getProductName());
                }
            }

            @Override
            public void onFailed(RocketPayResult rocketPayResult) {
                tip(rocketPayResult.gsdkError.getCode(),
                        rocketPayResult.gsdkError.getMessage());
                notifyResult(rocketPayResult.gsdkError.getCode(),
                        rocketPayResult.gsdkError.getMessage());
            }

            // Builds the pay-result JSON: only resultCode and resultMsg vary; payState,
            // resultInnerCode, realSaveNum, payChannel and provideState are fixed, and payType is
            // the field's current value. It is sent through PayResultNotify.
            private void notifyResult(int code, String msg) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("payState", "0");
                    jsonObj.put("resultCode", code);
                    jsonObj.put("resultInnerCode", "0");
                    jsonObj.put("resultMsg", msg);
                    jsonObj.put("realSaveNum", 60);
                    jsonObj.put("payChannel", 11);
                    jsonObj.put("provideState", 0);
                    jsonObj.put("payType", payType.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 发送充值信息给游戏
                PayResultNotify(jsonObj.toString());
            }
        });
    }

    /**
     * Queries the store catalogue for the current zone and open id; on success the list is cached,
     * sent to the game as "onPayNetFinish" and, when is_buy is true, used at once by buyGame.
     */
    public void reqPayActions(final boolean is_buy) {
        // 请求商品
        QueryGoodsParams params = new QueryGoodsParams();
        // Currency adaptation is requested so the returned prices and currency are the ones
        // buyGame forwards into RocketPayInfo.
        params.setDoCurrencyAdapt(true);
        params.setServerId(getZoneId());
        params.setSdkOpenId(m_OpenId);

        Rocket.getInstance().queryGoods(PlatformOverseaActivity.this, params, new IPayCallback<RocketGoods>() {
            @Override
            public void onSuccess(RocketGoods rocketGoods) {
                gsdkGoodsList = rocketGoods.getRocketGoods().getGoods();
                String jsonGoods = GsonUtil.toJson(gsdkGoodsList);
                tip(rocketGoods.getGsdkError().getCode(), jsonGoods);
                // 将商品列表发给游戏
                notifyQueryProductsResult(rocketGoods.getGsdkError().getCode(), jsonGoods);
                if (is_buy) {
                    buyGame();
                }
            }

            // On failure the cached list is left as it was and no purchase starts, even when
            // is_buy was true.
            @Override
            public void onFailed(RocketGoods rocketGoods) {
                RALog.i("---------------queryProducts fialed--------");
                tip(0,rocketGoods.getGsdkError().getMessage());
            }

            // Only the goods JSON goes to the game; the error code parameter is not included in
            // the message.
            private void notifyQueryProductsResult(int code, String jsonGoods) {
                Cocos2dxHelper.nativeSendMessageP2G("onPayNetFinish", jsonGoods);
            }
        });
    }

    /**
     * Stores the order for buyGame and dispatches on its "type" value, compared in upper case:
     * "goods_pay" becomes "GOODS_PAY" and matches. Both known types go to buyGame; any other value
     * shows a toast and no purchase.
     */
    public void callPayRecharge(HashMap<String, String> payInfoMap)
    {
        String type = payInfoMap.get("type");
        this.payInfoMap = payInfoMap;
        payType = PayType.DIAMONDS_PAY;

        if (PayType.DIAMONDS_PAY.toString().equals(type.toUpperCase())) {
            buyGame();
        }else if(PayType.GOODS_PAY.toString().equals(type.toUpperCase())){
            buyGame();
        }else{
            ContextUtil.ToastMsg(this, "pay fail type is null!");
        }
    }

    /**
     * Returns the verified open id, not the login token; getUserInfo exposes the token.
     */
    public String getToken() {
       return m_OpenId;
    }
    public String getClientChannel() {
        return GAME_TYPE;
    }
    public String getSDKVersion() {
        return ""+m_SdkVersion;
    }
    public void setAuthIP(String authIP) { m_AuthIP = authIP; }

    /**
     * Shares the file through a chooser with ACTION_SEND and a wildcard type; if
     * ContextUtil.getFileUri throws, the intent is still sent with a null stream. A missing path
     * only shows a toast prefixed "2:".
     */
    public void shareGameLog(String path) {

        File file = new File(path);
        if (file.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("*/*");

            Uri fileUri = null;
            try {
                fileUri = ContextUtil.getFileUri(this, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            try {
                startActivity(Intent.createChooser(intent, file.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ContextUtil.ToastMsg(this, "2:"+path);
        }

    }

    @Override
    public boolean getSDKInitResult() {
        return GSDKBridge.getInstance().isInitSuccess();
    }

    public String getPuid() {
        return m_OpenId;
    }
    public String getpfInfo() { return m_LoginRet_JSON; }
    public String getGameId() { return m_GameGameId; }
    public String getPartnerId() { return m_CurrChannel; }
    public String getLoginType() {
        return loginType;
    }

    public void openURL(String url) {
        openNativeUrl(url);
    }

    /**
     * An empty URL is ignored; web view errors reach the game as "onOpenURLResult" with
     * success=false and the GSDK error code and message.
     */
    public void openURLInSdkWebView(String url) {
        if ("".equals(url))
            return;

        Rocket.getInstance().getComponent(IWebViewService.class).showWebView(this,
                "", url, new IWebViewErrorCodeCallback() {
                    @Override
                    public void onErrorResponse(GSDKError error) {
                        notifyResult(false, error.getCode(), error.getMessage(), "onOpenURLResult");
                    }
                });
    }

    /**
     * Runs on the UI thread, the same thread that mutates mPushQueue everywhere else. It clears
     * the queue and every notification scheduled with the push service, reloads the saved records,
     * keeps those still in the future, and empties the stored list, so one save is restored only
     * once.
     */
    private void loadAllLocalNotification()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPushQueue.clear();
                Rocket.getInstance().getComponent(IPushService.class).removeAllLocalNotification();

                try {
                    // The preference file and "recordList" key must match
                    // saveAllLocalNotification; a missing key reads as "[]", which loads nothing.
                    SharedPreferences settings = getSharedPreferences("gsdkLocalNotificationRecords", MODE_PRIVATE);
                    String data = settings.getString("recordList", "[]");
                    android.util.Log.d(TAG, "Load:" + data);
                    JSONArray jArray = new JSONArray(data);
                    long tsNow = System.currentTimeMillis();

                    for (int i = 0; i < jArray.length(); i++) {
                        GSDKPushItem item = new GSDKPushItem((JSONObject)jArray.get(i));
                        // A record due at or before now is logged as lost and dropped, so a
                        // notification whose time passed while the app was stopped does not come
                        // back.
                        if (item.delayTimestamp > tsNow) {
                            mPushQueue.add(item);
                        } else {
                            android.util.Log.d(TAG, "Lost[" + tsNow + "]:" + item.toJson().toString());
                        }
                    }

                    // Written back as "[]" after loading; until the next save the records exist
                    // only in mPushQueue.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("recordList", "[]");
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Schedules each item in mPushQueueSend with the push service and then empties it; only
     * saveAllLocalNotification's UI-thread runnable calls it, right after filling that list.
     */
    private void gsdkAddLocalNotification() {
        if (mPushQueueSend.isEmpty()) {
            return;
        }
        long tsNow = System.currentTimeMillis();

        for (int i = 0; i < mPushQueueSend.size(); i++) {
            final GSDKPushItem item = mPushQueueSend.get(i);
            PushInfo pushInfo = new PushInfo("", "");
            ILocalPushCallback callBack = new ILocalPushCallback() {
                @Override
                public void onSuccess(String s) {
                    android.util.Log.d(TAG, "ILocalPushCallback.onSuccess "+s+" msg:"+item.toJson().toString());
                }

                @Override
                public void onFail(GSDKError error) {
                    android.util.Log.d(TAG, "ILocalPushCallback.onFail "+error.getMessage()+" msg:"+item.toJson().toString());
                }
            };
            android.util.Log.d(TAG, "send:"+item.toJson().toString());

            // Delay goes in whole seconds, truncated: a timestamp 90,500 ms ahead gives 90. The
            // PushInfo passed along has empty strings.
            long delay = (item.delayTimestamp - tsNow) / 1000;
            Rocket.getInstance().getComponent(IPushService.class).addLocalNotification(item.title, item.msgstr, delay, null, pushInfo, callBack);
        }
        mPushQueueSend.clear();
    }

    /**
     * Persists and schedules the queue: expired items are dropped, the rest are written as JSON
     * and copied to mPushQueueSend, mPushQueue is cleared, earlier SDK notifications are removed
     * and the survivors are scheduled again. mPushQueue stays empty until the next onStart reloads
     * it.
     */
    public void saveAllLocalNotification()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONArray jArray = new JSONArray();
                // The send list is rebuilt from scratch, so items from an earlier save are not
                // scheduled twice.
                mPushQueueSend.clear();

                long tsNow = System.currentTimeMillis();
                for (int i = 0; i < mPushQueue.size(); i++) {
                    GSDKPushItem item = mPushQueue.get(i);
                    // Same cutoff as loading: a timestamp equal to now counts as expired.
                    if (item.delayTimestamp <= tsNow) {
                        android.util.Log.d(TAG, "timeout:"+item.toJson().toString());
                        android.util.Log.d(TAG, "tsNow:"+tsNow);
                    } else {
                        jArray.put(item.toJson());
                        mPushQueueSend.add(item);
                    }
                }

                String data = jArray.toString();
                SharedPreferences settings = getSharedPreferences("gsdkLocalNotificationRecords", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("recordList", data);
                editor.commit();
                mPushQueue.clear();
                // Removal comes before gsdkAddLocalNotification, so the push service ends up
                // holding only the items saved in this call.
                Rocket.getInstance().getComponent(IPushService.class).removeAllLocalNotification();
                android.util.Log.d(TAG, "Save:" + data);

                gsdkAddLocalNotification();
            }
        });
    }

    /**
     * One pending notification as stored in mPushQueue and in the saved JSON; notiKey is the
     * identity used by add and delete, and delayTimestamp is the absolute due time in
     * milliseconds.
     */
    private class GSDKPushItem {
        public String title;
        public String msgstr;
        public int delayTime;
        public long delayTimestamp;
        public int notiKey;
        public int pushId;

        public String gsdkNotifyKey;

        /**
         * Fields are read in order, and a missing or mistyped key stops there with the exception
         * only printed, so later fields keep Java defaults; for example, a record without
         * "delayTimestamp" keeps 0 and is dropped as expired when loaded.
         */
        public GSDKPushItem(JSONObject obj) {
            try {
                title = obj.getString("title");
                msgstr = obj.getString("msgstr");
                delayTime = obj.getInt("delayTime");
                delayTimestamp = obj.getLong("delayTimestamp");
                notiKey = obj.getInt("notiKey");
                pushId = obj.getInt("pushId");
                gsdkNotifyKey = obj.getString("gsdkNotifyKey");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Blank item; addLocalNotification fills every field before queuing it.
         */
        public GSDKPushItem() {
            title = "";
            msgstr = "";
            delayTime = 0;
            delayTimestamp = 0;
            notiKey = 0;
            pushId = 0;
            gsdkNotifyKey = "";
        }

        /**
         * Writes the same seven keys the JSON constructor reads, so items survive a save and load
         * cycle unchanged.
         */
        public JSONObject toJson() {
            JSONObject obj = new JSONObject();

            try {
                obj.put("title", title);
                obj.put("msgstr", msgstr);
                obj.put("delayTime", delayTime);
                obj.put("delayTimestamp", delayTimestamp);
                obj.put("notiKey", notiKey);
                obj.put("pushId", pushId);
                obj.put("gsdkNotifyKey", gsdkNotifyKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return obj;
        }
    }

    /**
     * In-memory pending notifications; filled by add and load, emptied by save, and touched only
     * inside UI-thread runnables.
     */
    private ArrayList<GSDKPushItem> mPushQueue = new ArrayList<GSDKPushItem>();
    /**
     * Items chosen by the last save that are waiting to be scheduled; gsdkAddLocalNotification
     * empties it.
     */
    private ArrayList<GSDKPushItem> mPushQueueSend = new ArrayList<GSDKPushItem>();

    /**
     * Removes the first queued item with the given notiKey from memory only; the rebuilt JSON is
     * just logged, and nothing already scheduled or saved changes until the next save.
     */
    public void delLocalNotification(final int notificationID) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int index = -1;

                // Matches on notiKey; after a save the queue is empty until the next onStart, so a
                // deletion in that window finds nothing.
                for (int i = 0; i < mPushQueue.size(); i++) {
                    if (mPushQueue.get(i).notiKey == notificationID) {
                        index = i;
                        break;
                    }
                }

                if (index >= 0) {
                    mPushQueue.remove(index);
                    android.util.Log.d(TAG, "delete "+notificationID);
                }

                JSONArray jArray = new JSONArray();
                for (int i = 0; i < mPushQueue.size(); i++) {
                    jArray.put(mPushQueue.get(i).toJson());
                }

                android.util.Log.d(TAG, "del:" + jArray.toString());
            }
        });
    }

    /**
     * Adds or updates one pending notification in mPushQueue; it is persisted and scheduled only
     * by the next saveAllLocalNotification.
     */
    public void addLocalNotification(final String title, final String msgstr, final int delayTime, final int notificationID, final int pushId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int notiKey = notificationID;
                String notiTitle = title;

                // ID 0 asks for a new key from the counter kept by LocalNotification, which is
                // then stored as key + 1 so the next call gets a different key; a caller-given ID
                // keeps its number, but its title is replaced by the app_name string.
                if (notiKey == 0) {
                    notiKey = LocalNotification.getInstance().getNotifyId(PlatformOverseaActivity.this);
                    LocalNotification.getInstance().saveNotityId(PlatformOverseaActivity.this, notiKey + 1);
                } else {
                    notiTitle = getString(com.bytedance.ttgame.main.R.string.app_name);
                }

                android.util.Log.d(TAG,"title:" + notiTitle + " msgstr:" + msgstr + " delayTime:" + delayTime + " notiKey:" + notiKey + " pushId:" + pushId);
                boolean find = false;

                // A matching notiKey updates the existing item in place, so repeated calls with
                // the same ID reschedule one notification instead of adding duplicates.
                for (int i = 0; i < mPushQueue.size(); i++) {
                    if (mPushQueue.get(i).notiKey == notiKey) {
                        find = true;

                        mPushQueue.get(i).title = notiTitle;
                        mPushQueue.get(i).msgstr = msgstr;
                        mPushQueue.get(i).delayTime = delayTime;
                        mPushQueue.get(i).notiKey = notiKey;
                        mPushQueue.get(i).pushId = pushId;

                        // delayTime is in seconds and the product is a long. Example: 600 gives
                        // now + 600000 ms.
                        mPushQueue.get(i).delayTimestamp = System.currentTimeMillis() + delayTime*1000L;
                        mPushQueue.get(i).gsdkNotifyKey = "";

                        android.util.Log.d(TAG, "update " + notiKey);
                        break;
                    }
                }

                // No match: a new item is appended with its due time computed the same way as for
                // an update.
                if (!find) {
                    GSDKPushItem item = new GSDKPushItem();
                    item.title = notiTitle;
                    item.msgstr = msgstr;
                    item.delayTime = delayTime;
                    item.notiKey = notiKey;
                    item.pushId = pushId;

                    item.delayTimestamp = System.currentTimeMillis() + delayTime*1000L;
                    item.gsdkNotifyKey = "";

                    mPushQueue.add(item);
                    android.util.Log.d(TAG, "add " + notiKey);
                }

                // The JSON built here is only logged.
                JSONArray jArray = new JSONArray();
                for (int i = 0; i < mPushQueue.size(); i++) {
                    jArray.put(mPushQueue.get(i).toJson());
                }
                android.util.Log.d(TAG, "add:" + jArray.toString());
            }
        });
    }

    /**
     * Marks gameplay as started, which switches onNativeOnBack to the in-game back handler.
     */
    public void onEnterGame()
    {
        m_EnterGame = true;
    }

    /**
     * Forwards to GameActivity; buyGame's callback calls it with the pay-result JSON.
     */
    protected void PayResultNotify(String jsonStr) {
        super.PayResultNotify(jsonStr);
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * Starts login for m_Platform with the stored auto-login flag and always returns false; the
     * result arrives later through the login callbacks.
     */
    public boolean autoLogin() {
        CallPlatformLogin(m_Platform, m_AutoLogin);

        return false;
    }

    /**
     * Sends the nickname from the last successful token verification, or "" if none.
     */
    public void getUserPlatInfo() {
        onGetUserPlatInfo(m_Platform, m_NickName);
    }

    public void setSDKDebug(int isDebug) {
    }

    public void switchUsers() {
    }

    public void enterPlatform() {
    }

    public boolean onNeedSelectAccount() {
        return true;
    }

    public boolean getLUAInitResult() {
        return false;
    }

    public void setPayEnv(int debug) {

    }

    public void onGamePause() {
    }

    public void onGameResume() {
    }

    public void onBindAccount(String ts, String type, String openId) {
    }

    public String getPfkey() {
        return pfKey;
    }

    public void submitExtData(HashMap<String, String> thisAdvInfo) {
    }

    public void showExitDailog() {
    }

    public void notifySDKInit(boolean success) {
    }

    public void setLoginWay(int loginWay) {
        m_LoginWay = loginWay;
    }

    public int getLoginWay() {
        return m_LoginWay;
    }

    public void refreshToken() {
    }

    public void show37WanPrivateInfoNotice(String APPId) { }
    public void showAgeAppropriate() { }
    public void getAgeIconUrl() { }
    @Override
    public void initOtherSDK() {
    }

    public void registerXGPush() {
    }

    /**
     * Integer division by zero throws ArithmeticException on the UI thread, and nothing here
     * catches it.
     */
    public void javaBuglyTest() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBuglyTestVal /= 0;
            }
        });
    }

    // crashreport
    public static void setTagCrashReport_(int tag) {
        android.util.Log.i("CrashReport", "[cocos2d-x] setTag: tag="+tag);
    }

    /**
     * The crash-report helpers only log and edit mGpmParms; the entries are sent with the next
     * reportExceptionCrashReport_ call.
     */
    public static void addUserValueCrashReport_(String key, String val) {
        android.util.Log.i("CrashReport", "[cocos2d-x] addUserValue: key="+key+" val="+val);
        mGpmParms.put(key, val);
    }

    public static void removeUserValueCrashReport_(String key) {
        android.util.Log.i("CrashReport", "[cocos2d-x] removeUserValue: key="+key);
        mGpmParms.remove(key);
    }

    /**
     * userId, channel and version are stored under fixed keys, so a call with the same key
     * overwrites the earlier value.
     */
    public static void setUserIdCrashReport_(String userId) {
        android.util.Log.i("CrashReport", "[cocos2d-x] setUserId: userId="+userId);
        mGpmParms.put("userId", userId);
    }

    public static void setAppChannelCrashReport_(String channel) {
        android.util.Log.i("CrashReport", "[cocos2d-x] setAppChannel: channel="+channel);
        mGpmParms.put("channel", channel);
    }

    public static void setAppVersionCrashReport_(String version) {
        android.util.Log.i("CrashReport", "[cocos2d-x] setAppVersion: version="+version);
        mGpmParms.put("version", version);
    }

    /**
     * Builds labelled strings, for example category 2 with type "lua" gives "reason:2_lua", and
     * hands them with mGpmParms to the crash service on the UI thread; when mActivity is null only
     * the log line is written, and quitProgram is not read.
     */
    public static void reportExceptionCrashReport_(int category, final String type, final String msg,
                                                   final String traceback, boolean quitProgram) {
        android.util.Log.i("CrashReport", "[cocos2d-x] reportException: category="+category+" type="+type+" msg="+msg);

        final String reason = "reason:"+category+"_"+type;
        final String message = "message:"+msg;
        final String traceback_ = "traceback:"+traceback;

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Rocket.getInstance().getComponent(ICrashService.class).reportCrash(reason, message, traceback_, null, mGpmParms);
                }
            });
        }
    }

    /**
     * Only the log line has an effect; the runnable posted to the UI thread has an empty body.
     */
    public static void logCrashReport_(int level, final String tag, final String msg) {
        android.util.Log.i("CrashReport", "[cocos2d-x] log: level="+level+" tag="+tag+" msg="+msg);

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }


    /**
     * Returns a new map holding only "sessionId", the token from the last successful verification,
     * or "" before any.
     */
    public HashMap<String, String> getUserInfo() {
        HashMap<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("sessionId", m_LoginToken);
        return userInfo;
    }
}
