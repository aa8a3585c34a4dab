/*
 * Contract that a platform game activity fulfils so the game can drive a platform SDK:
 * initialisation, login, logout and account switching, account and token queries, payment,
 * sharing, local notifications, links, event tracking, a floating button and lifecycle hooks. init
 * takes another IPlatformGameActivity as its callback argument. Only signatures are defined here;
 * all behaviour belongs to implementations.
 */
package com.zalrilin.academe;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public interface IPlatformGameActivity {
    //初始化其他sdk
    void initOtherSDK();

    /**
     * 初始化sdk
     */
    void init(IPlatformGameActivity callback);

    /**
     * 拉起登录
     */
    void callLogin(int type);

    /**
     * 退出登录，切换账号
     */
    void switchUsers();

    void onGamePause();

    void onGameResume();


    void onEnterGame();

    void onGameExit();

    /**
     * 注销
     */
    void callLogout();

    /**
     * 绑定账号
     */
    void onBindAccount(String accountType, String accountId, String zoneId);

    /**
     * 是否登录
     */
    boolean isLogined();

    /**
     * SDK是否初始化成功
     */
    boolean getSDKInitResult();

    /**
     * LUA是否初始化成功
     */
    boolean getLUAInitResult();

    /**
     * 刷新token
     */
    void refreshToken();

    /**
     * 获取用户信息
     */
    HashMap<String, String> getUserInfo();


    /**
     * 调用支付
     *
     * @param map payParamsMap
     */
    void callPayRecharge(HashMap<String, String> map);

    /**
     * Takes only a success flag, with no order or amount details.
     */
    void reqPayActions(boolean isSuccess);

    int getLoginWay();

    /**
     * 是否有光线传感器
     */
    boolean hasLightSensorManager();

    /**
     * 获取应用的packagename
     *
     * @return packagename
     */
    String getPackageName();

    /**
     * 应用退出弹框
     */
    void showExitDailog();

    /**
     * 获取userplatinfo
     */
    void getUserPlatInfo();

    /**
     * 获取年龄icon的url
     */
    void getAgeIconUrl();

    /**
     * 显示适龄提示
     */
    void showAgeAppropriate();

    /**
     * 获取 token
     *
     * @return token
     */
    String getToken();

    /**
     * 获取 pfkey
     *
     * @return pfkey
     */
    String getPfkey();

    /**
     * 获取pf信息
     */
    String getpfInfo();

    /**
     * 获取deviceid
     *
     * @return deviceid
     */
    String getDeviceId_2();

    /**
     * 获取SDK版本
     *
     * @return sdk_version
     */
    String getSDKVersion();

    /**
     * 设置区服id
     */
    void setZoneId(String zoneId);

    void enterPlatform();

    /**
     * 打开链接
     */
    void openURL(String url);

    /**
     * 在SDK内置浏览器中打开链接
     */
    void openURLInSdkWebView(String url);

    int GameShare(String shareAppID, String title, String desc, String imgPath, String scene);

    /**
     * Time is given as separate hour and minute ints; notificationId is the key that
     * delLocalNotification also takes.
     */
    void addLocalNotification(String title, String content, int triggerHour, int triggerMinute, int notificationId);

    void delLocalNotification(int notificationId);

    void onNativeOnBack();

    /**
     * 提交追踪事件
     */
    void FireEventTrack(String event, String value);

    /**
     * Takes an int rather than a boolean, as setSDKDebug does.
     */
    void setPayEnv(int isSandBox);

    String getShowNoticeData(String balanceUrl);

    void show37WanPrivateInfoNotice(String privacyURL);

    /**
     * Extra data is passed as a String-to-String HashMap, the same map type getUserInfo returns
     * and callPayRecharge takes.
     */
    void submitExtData(HashMap<String, String> extData);

    String getClientChannel();

    String getLoginType();

    String getPuid();

    /**
     * Receives an init outcome as a boolean, while getSDKInitResult returns one.
     */
    void notifySDKInit(boolean success);

    String getPartnerId();

    void initAdjustParams();

    /**
     * Returns the adjust params as a JSON string; initAdjustParams returns nothing.
     */
    String getAdjustParamsJsonStr();

    String getGameId();

    boolean onNeedSelectAccount();

    boolean autoLogin();

    void setSDKDebug(int isDebug);

    void hideFloatButton();
    void showFloatButton();

    /**
     * Returns a Drawable, the only graphics type this contract uses.
     */
    Drawable getSplashDrawable();

}
