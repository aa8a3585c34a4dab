/*
 * Routes named requests from the game's script side, delivered by the Cocos2d-x native message
 * manager, to the platform SDK layer and returns any answer as a string. The host creates the
 * singleton with getInstance, stores the platform activity with setPlatformGameActivity, then
 * calls registerMsg; unregisterMsg removes the same names. Each handler parses its msg argument as
 * JSON, fills absent fields with defaults and calls the shared static PlatformGameActivity,
 * OverseaExtendUtils, GSDKBridge or an activity fetched through getContext. Getters reply with a
 * small JSON object, while payment, role data, float-button and enter-platform requests are queued
 * on mMsgHandler and run later in arrival order.
 */
package com.zalrilin.academe;

import android.os.Handler;
import android.os.Message;

import com.blackshark.gamesdk.GameEventInterface;
import com.zalrilin.academe.platform.oversea.OverseaExtendUtils;
import com.zalrilin.academe.platform.oversea.PlatformOverseaActivity;
import com.zalrilin.facebook.FacebookBusiness;
import com.zalrilin.util.RALog;

import java.util.HashMap;

import org.cocos2dx.ext.Device;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNativeMessageManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the listener for every registered message name, and each name has a
 * method of the same name below. Handlers with no JSON parsing ignore their msg argument.
 */
public class RegisterSDKMsgHandler implements Cocos2dxNativeMessageManager.NativeMessageListener {
    private RegisterSDKMsgHandler() {}
    /**
     * Created lazily by getInstance and then reused, so registerMsg and unregisterMsg always pass
     * the same listener object.
     */
    private static RegisterSDKMsgHandler SDKMsgHandler = null;
    /**
     * Static, so it is shared by the whole process; almost every handler calls through it. It must
     * be set before the first message arrives, or those calls meet a null reference.
     */
    private static IPlatformGameActivity PlatformGameActivity;
    static int platformType = 0x01;
    /**
     * The first call constructs the instance, and with it mMsgHandler through the no-argument
     * Handler constructor, which binds to the calling thread's Looper. That first call must
     * therefore come from a thread that has a Looper, and queued requests later run on that
     * thread.
     */
    public static RegisterSDKMsgHandler getInstance()
    {
        if(SDKMsgHandler == null)
        {
            SDKMsgHandler = new RegisterSDKMsgHandler();
        }
        return SDKMsgHandler;
    }
    /**
     * Replaces the shared target for all later handler calls; it does not touch mMsgHandler or
     * messages already queued.
     */
    public void setPlatformGameActivity(IPlatformGameActivity PlatformGameActivityObj)
    {
        PlatformGameActivity = PlatformGameActivityObj;
    }
	
    /**
     * Each name is bound to this listener. unregisterMsg removes exactly the same names, so a new
     * message added here must also be added there, and its handler method must be written with the
     * same name.
     */
    public void registerMsg() 
    {
    	
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("SDKLogin", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("SDKLogout", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getLogined", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getDeviceId", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("SDKSwitchUsers", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("loginUin", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getToken", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("SDKPayRecharge", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("userNickName", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getClientChannel", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getUserInfo", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("submitExtData", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("isExistPlatform", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("isSDKInited", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("enterPlatform", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("showFloatButton", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("hideFloatButton", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getAdID", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getPackageName", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getSDKVersion", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("exit", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("setSDKDebug", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getPUID", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("initLuaSuccess", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getpfInfo", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getGameId", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getPartnerId", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getLoginType", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getShowNoticeData", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("refreshToken", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("onEnterGame", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("setZoneId", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("autoLogin", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("setPayEnv", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getUserPlatInfo", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("createGroup", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("queryGroup", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("joinGroup", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("unbindGroup", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("sendToGameFriend", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("sendToWXGameGroup", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("sendToWXorQQWithPhotoPath", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("reqPayActions", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getPfkey", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("isSimulator", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getLoginWay", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getNeedSelectAccount", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("openWXDeeplink", this);
    	 Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getIsPlatformInstalled", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("reportPrajna", this);
         //海外扩展接口
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("openUrlFullScreen", this);
         //鲨鱼SDK接口
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("blacksharkNotifyEvent", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("sendAppToBackground", this);

         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("javaBuglyTest", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("onSDKScreenshotRet", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("showExitDailog", this);
         //gsdk
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("onUserLogout", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("SetAuthIP", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("onRoleInfoReprot", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("onFetchShareLink", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("onVerifyTokenResult", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("shareGameLog", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("TestFaceBookBusiness", this);

         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("FireEventTrack", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getAdjustParams", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getAppsFlyerParams", this);
         //gsdk：海外账号绑定
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("reqOverseaAccountBoundInfo", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("reqBindAccountByBindID", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("reqUnBindAccountByBindID", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("OverseaSDKSwitchUsers", this);
         //gsdk：cdkey兑换
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("sendCDKeyExchange", this);

         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("changeLanguage", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("translate", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getGSDKSandboxEnable", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getYaSandboxEnable", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getGSDKEnv", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("setGSDKSandboxEnable", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("setPatchVersion", this);
         //GSDK下载sdk
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("TGRP_Init", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("TGRP_Download", this);
         Cocos2dxNativeMessageManager.getInstance().setMsgHandler("TGRP_Stop", this);
    }
    /**
     * Undoes registerMsg name by name; after this call none of these names reach this object until
     * registerMsg runs again.
     */
    public void unregisterMsg() 
    {
   	 	Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("SDKLogin");
   	 	Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("SDKLogout");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getLogined");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getDeviceId");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("SDKSwitchUsers");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("loginUin");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getToken");
   	 	Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("SDKPayRecharge");
   	 	Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("userNickName");
   	 	Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getClientChannel");
   	 	Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getUserInfo");
   	 	Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("submitExtData");
   	 	Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("isExistPlatform");
   	 	Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("isSDKInited");
   	 	Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("enterPlatform");
   	 	Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("showFloatButton");
   	 	Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("hideFloatButton");
   	 	Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getAdID");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getPackageName");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getSDKVersion");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("exit");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("setSDKDebug");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getPUID");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("initLuaSuccess");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getpfInfo");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getGameId");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getPartnerId");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getLoginType");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getShowNoticeData");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("refreshToken");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("onEnterGame");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("setZoneId");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("autoLogin");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("setPayEnv");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getUserPlatInfo");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("createGroup");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("queryGroup");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("joinGroup");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("unbindGroup");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("sendToGameFriend");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("sendToWXGameGroup");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("sendToWXorQQWithPhotoPath");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("reqPayActions");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getPfkey");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("isSimulator");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getLoginWay");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getNeedSelectAccount");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("openWXDeeplink");
   	    Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getIsPlatformInstalled");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("reportPrajna");
        //海外扩展接口
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("openUrlFullScreen");
        //鲨鱼SDK接口
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("blacksharkNotifyEvent");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("sendAppToBackground");

        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("javaBuglyTest");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("onSDKScreenshotRet");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("showExitDailog");
   	       
        //gsdk
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("onUserLogout");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("SetAuthIP");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("onRoleInfoReprot");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("onFetchShareLink");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("onVerifyTokenResult");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("shareGameLog");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("TestFaceBookBusiness");

        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("FireEventTrack");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getAdjustParams");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getAppsFlyerParams");
        //gsdk：海外账号绑定
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("reqOverseaAccountBoundInfo");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("reqBindAccountByBindID");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("reqUnBindAccountByBindID");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("OverseaSDKSwitchUsers");
        //gsdk：cdkey兑换
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("sendCDKeyExchange");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("changeLanguage");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("translate");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getGSDKSandboxEnable");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getYaSandboxEnable");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getGSDKEnv");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("setGSDKSandboxEnable");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("setPatchVersion");
        //GSDK下载sdk
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("TGRP_Init");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("TGRP_Download");
        Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("TGRP_Stop");
    }
	public String userNickName(String msg) {
		return null;
	}
	 /**
     *登陆
     */
    public String SDKLogin(String msg)
    {
        // A msg that is not valid JSON, or whose loginType cannot be read as an int, is caught
        // below and callLogin is skipped entirely. An absent loginType gives 0, so "{}" calls
        // callLogin(0).
        try {
            JSONObject json = new JSONObject(msg);
            RALog.i("----------from c++ ---------sdklogin----");
            int loginType = 0;
            if(json.has("loginType")){
            	loginType = json.getInt("loginType");
            }
            PlatformGameActivity.callLogin(loginType);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        // Returns an empty string, not null, whether or not the login call was made.
        return "";
    }
    public void showExitDailog(String msg) {
        try {
            // Any exception from the platform call, including a null PlatformGameActivity, is
            // printed and swallowed here.
            PlatformGameActivity.showExitDailog();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 登出
     */
    public String SDKLogout(String msg)
    {
        // Unlike the handlers that wrap their calls in try, an exception from callLogout reaches
        // the caller of this method.
        PlatformGameActivity.callLogout();
        return null;
    }

    /**
     * 判断是否登陆
     */
    public String getLogined(String msg)
    {
        // The reply has the shape {"logined":true} or {"logined":false}; msg is not read.
        boolean isLogin = PlatformGameActivity.isLogined();
        JSONObject json = new JSONObject();
        try {
			json.put("logined", isLogin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // put only fails on a null key or a non-finite number, so the catch above is not reached
        // for a boolean and the full object is returned.
        return json.toString();
    }
    
    /**
     * 切换用户
     */
    public String SDKSwitchUsers(String msg)
    {
    	// Starts the platform's user switch; no result is returned here.
    	PlatformGameActivity.switchUsers();
    	return null;
    }
    
    /**
     * 获取token
     */
    public String getToken(String msg)
    {
    	// With org.json, putting a null value removes the key, so a null token yields "{}" rather
    	// than {"token":null}.
    	String token = PlatformGameActivity.getToken();
    	JSONObject json = new JSONObject();
	    try {
			json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	     return json.toString();
    }
    
    /**
     * Same pattern as getToken: one value from the platform activity under the key pfInfo, or an
     * empty object if that value is null.
     */
    public String getpfInfo(String msg)
    {
        String pfInfo = PlatformGameActivity.getpfInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("pfInfo", pfInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
    public String getGameId(String msg)
    {
        String gameId = PlatformGameActivity.getGameId();
        JSONObject json = new JSONObject();
        try {
            json.put("gameId", gameId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
    public String getPartnerId(String msg)
    {
        String partnerId = PlatformGameActivity.getPartnerId();
        JSONObject json = new JSONObject();
        try {
            json.put("partnerId", partnerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
    public String getLoginType(String msg)
    {
        String loginType = PlatformGameActivity.getLoginType();
        JSONObject json = new JSONObject();
        try {
            json.put("loginType", loginType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
    /**
     * Sends the same value that getToken returns, but under the key uin, so both replies carry one
     * string for two different key names.
     */
    public String loginUin(String msg)
    {
    	String uin =  PlatformGameActivity.getToken();
    	JSONObject json = new JSONObject();
	     try {
			json.put("uin", uin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	     return json.toString();
    }
    /**
     * 充值
     */
    public String SDKPayRecharge(String msg)
    {
        // Every field is optional and defaults to an empty string, but a field that is present and
        // cannot be read as a string throws, and the catch then drops the whole payment without
        // sending anything.
        try {
            JSONObject json = new JSONObject(msg);
            String cporderid = "";
            if(json.has("orderId")){
            	cporderid = json.getString("orderId");
            }
            String price = "";
            if(json.has("coins")){
            	price = json.getString("coins");
            }
            String mGoodsId = "";
            if(json.has("productId")){
            	mGoodsId = json.getString("productId");
            }
            String szProductName = "";
            if(json.has("productName")){
            	szProductName = json.getString("productName");
            }
            String szPayDescription = "";
            if(json.has("payDescription")){
            	szPayDescription = json.getString("payDescription");
            }
            
            String type = "";
            if(json.has("type")){
            	type = json.getString("type");
            }
            
            String isCanChange = "";
            if(json.has("isCanChange")){
            	isCanChange = json.getString("isCanChange");
            }
            
            String goodsUrl = "";
            if(json.has("goodsUrl")){
            	goodsUrl = json.getString("goodsUrl");
            }
            String serverName = "";
            if(json.has("serverName")){
            	serverName = json.getString("serverName");
            }
            String roleName = "";
            if(json.has("roleName")){
            	roleName = json.getString("roleName");
            }
            String roleLevel = "";
            if(json.has("roleLevel")){
            	roleLevel = json.getString("roleLevel");
            }
            String roleId = "";
            if(json.has("roleId")){
            	roleId = json.getString("roleId");
            }
            
            // Three keys are renamed on the way: orderId becomes order, coins becomes amount and
            // payDescription becomes paydes; the other nine keep their names. For msg
            // {"orderId":"A1","coins":"6"} the map holds order=A1, amount=6 and empty strings for
            // the remaining ten keys.
            HashMap<String,String> payInfo = new HashMap<String,String>();
           
            payInfo.put("order", cporderid);
            payInfo.put("amount", price);
            payInfo.put("productId", mGoodsId);
            payInfo.put("productName", szProductName);
            payInfo.put("paydes", szPayDescription);
            payInfo.put("type", type);
            payInfo.put("isCanChange", isCanChange);
            payInfo.put("goodsUrl", goodsUrl);
            payInfo.put("serverName", serverName);
            payInfo.put("roleName", roleName);
            payInfo.put("roleLevel", roleLevel);
            payInfo.put("roleId", roleId);

            // The pay call is not made here but queued as ID_ASYNPAY; handleMessage later casts
            // obj back to HashMap<String,String>, so obj must stay that type.
            Message message = new Message();
            message.what = MsgID.ID_ASYNPAY;
            message.obj = payInfo;
            mMsgHandler.sendMessage(message);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        // Always null: the payment result cannot be returned synchronously because callPayRecharge
        // runs only after this method has returned.
        return null;
    }
    /**
     * Reply is {"clientChannel":value}, or "{}" if the platform returns null.
     */
    public String getClientChannel(String msg){
        String ClientChannel = PlatformGameActivity.getClientChannel();
        JSONObject json = new JSONObject();
        try {
            json.put("clientChannel", ClientChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    /**
     * Only the sessionId entry is copied out of the returned map; the catch covers JSONException
     * alone, so a null map from getUserInfo throws to the caller.
     */
    public String getUserInfo(String msg){
    	HashMap<String,String> mUserInfo= PlatformGameActivity.getUserInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("sessionId", mUserInfo.get("sessionId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
    public void isSimulator(String msg)
    {
        // The result of isEmulator is not passed back through this method, which returns nothing.
        GSDKBridge.getInstance().isEmulator();
    }
    
    //进入游戏具体区服和角色信息
    public String submitExtData(String msg){
        // Seven optional fields default to empty strings; as in SDKPayRecharge, a present field
        // that cannot be read as a string drops the whole submission through the catch.
        try {
            JSONObject json = new JSONObject(msg);
            String viplvl = "";
            if(json.has("viplvl")){
            	viplvl = json.getString("viplvl");
            }
            String roleLevel = "";
            if(json.has("roleLevel")){
            	roleLevel = json.getString("roleLevel");
            }
            String roleName = "";
            if(json.has("roleName")){
            	roleName = json.getString("roleName");
            }
            String roleId = "";
            if(json.has("roleId")){
            	roleId = json.getString("roleId");
            }
            String zoneName = "";
            if(json.has("zoneName")){
            	zoneName = json.getString("zoneName");
            }
            String zoneId = "";
            if(json.has("zoneId")){
                zoneId = json.getString("zoneId");
            }
            String puid = "";
            if(json.has("puid")){
                puid = json.getString("puid");
            }
            
            HashMap<String,String> extData = new HashMap<String,String>();
            extData.put("viplvl", viplvl);
            extData.put("roleLevel", roleLevel);
            extData.put("roleName", roleName);
            extData.put("roleId", roleId);
            extData.put("zoneName", zoneName);
            extData.put("zoneId", zoneId);
            extData.put("puid", puid);
            // eventId is fixed to enterGame here rather than taken from msg, so any eventId sent
            // in msg is ignored.
            extData.put("eventId", "enterGame");
            Message message = new Message();
			// ID_SUBMITEXTINFO is routed to submitExtData in mMsgHandler on the handler's thread.
			message.what = MsgID.ID_SUBMITEXTINFO;
			message.obj = extData;
            mMsgHandler.sendMessage(message);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null before the queued ID_SUBMITEXTINFO message has been handled.
        return null;
    }
    /**
     * 显示悬浮框
     * */
    public String showFloatButton(String msg) {
        // Nothing is parsed from msg and no obj is attached, since handleMessage needs only the
        // code for this case.
        Message message = new Message();
		// ID_TOOLBAR_SHOW is routed to showFloatButton in mMsgHandler.
		message.what = MsgID.ID_TOOLBAR_SHOW;
		mMsgHandler.sendMessage(message); 
        return null;
    }
    /**
     * 隐藏悬浮框
     * */
    public String hideFloatButton(String msg){
		// Mirrors showFloatButton: an empty message whose code alone selects hideFloatButton in
		// handleMessage.
		Message message = new Message();
		// ID_TOOLBAR_HIDE is routed to hideFloatButton in mMsgHandler.
		message.what = MsgID.ID_TOOLBAR_HIDE;
		mMsgHandler.sendMessage(message);
        return null;
    }
    //是否有游戏圈
    public String isExistPlatform(String msg) {
    	// Always answers {"isExistPlatform":true}, whatever msg holds and without asking the
    	// platform.
    	JSONObject json = new JSONObject();
        try {
        	json.put("isExistPlatform", true);
        	
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	return json.toString();
    }

    //进入游戏圈
    public String enterPlatform(String msg) {
        // Queued instead of called directly, so it runs in order with any pay or role-data
        // messages sent earlier.
        Message message = new Message();
		// ID_ENTERPLATFORM is routed to enterPlatform in mMsgHandler.
		message.what = MsgID.ID_ENTERPLATFORM;
		mMsgHandler.sendMessage(message);
        return null;
    }
    
    public String getAdID(String msg)
    {
        JSONObject json = new JSONObject();
        
        try {
            json.put("adID", "todo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reads the model string from Device.getHandSetInfo rather than from PlatformGameActivity, so
     * it works without setPlatformGameActivity having run.
     */
    public String getDeviceModel(String msg) {
        String model = Device.getHandSetInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("deviceModel", model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reply is {"packageName":value}; the value comes from the platform activity, not from the
     * Android context.
     */
    public String getPackageName(String msg) {
        String packageName = PlatformGameActivity.getPackageName();
        JSONObject json = new JSONObject();
        try {
			json.put("packageName", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    
    /**
     * Reply is {"sdkVersion":value}, or "{}" when the platform returns null.
     */
    public String getSDKVersion(String msg) {
        String version = PlatformGameActivity.getSDKVersion();
        JSONObject json = new JSONObject();
        try {
			json.put("sdkVersion", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

	public String exit(String msg) {
		return null;
	}

	public String getDeviceId(String msg) {
        // The value comes from getDeviceId_2 and is sent under the key deviceId.
        String imeiCode = PlatformGameActivity.getDeviceId_2();
        JSONObject json = new JSONObject();
        try {
			json.put("deviceId", imeiCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * Reports the same init result that initLuaSuccess checks, as {"status":true} or
	 * {"status":false}, but never sends onSDKInit.
	 */
	public String isSDKInited(String msg)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("status", PlatformGameActivity.getSDKInitResult());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public String setSDKDebug(String msg)
	{
        try {
            JSONObject json = new JSONObject(msg);
            // An absent isdebug gives level 1, so "{}" calls setSDKDebug(1); a malformed msg skips
            // the call entirely.
            int debuglevel = 1;
            if(json.has("isdebug")){
            	debuglevel = json.getInt("isdebug");
            }
            PlatformGameActivity.setSDKDebug(debuglevel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
		
		return null;
	}
	/**
	 * Reply is {"puid":value}; msg is not read.
	 */
	public String getPUID(String msg) {
	    JSONObject json = new JSONObject();
        try {
            json.put("puid", PlatformGameActivity.getPuid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
	/**
	 * Reply is {"pfkey":value}; a null value from the platform leaves the object empty.
	 */
	public String getPfkey(String msg)
	{
        JSONObject json = new JSONObject();
        try {
            json.put("pfkey", PlatformGameActivity.getPfkey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString(); 
	}
	/**
	 * Reply is {"loginWay":value}, with the value passed through unchanged from the platform
	 * activity.
	 */
	public String getLoginWay(String msg)
	{
        JSONObject json = new JSONObject();
        try {
            json.put("loginWay", PlatformGameActivity. getLoginWay());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	 public String reqOverseaAccountBoundInfo(String msg)
	 {
		 // Only starts the request; msg is ignored and no bound-account data is returned from this
		 // method.
		 OverseaExtendUtils.getInstance().reqOverseaAccountBoundInfo();
		 return null;
	 }

	 public String reqBindAccountByBindID(String msg)
	 {
		 try {
			 JSONObject json = new JSONObject(msg);
			 // optInt never throws for a missing or unreadable value, so only a malformed msg
			 // skips the call; "{}" binds with bindID 0.
			 int bindID = json.optInt("bindID", 0);
			 OverseaExtendUtils.getInstance().reqBindAccountByBindID(bindID);
		 }
		 catch (Exception e) {
			 e.printStackTrace();
		 }
		 return null;
	 }
	
	 public String reqUnBindAccountByBindID(String msg)
	 {
		 try {
			 JSONObject json = new JSONObject(msg);
			 // Same parsing as reqBindAccountByBindID: a missing bindID sends 0 to the unbind
			 // request.
			 int bindID = json.optInt("bindID", 0);
			 OverseaExtendUtils.getInstance().reqUnBindAccountByBindID(bindID);
		 }
		 catch (Exception e) {
			 e.printStackTrace();
		 }
		 return null;
	 }

	 public String OverseaSDKSwitchUsers(String msg)
	 {
		 try{
			 JSONObject json = new JSONObject(msg);
			 int bindID = json.optInt("bindID", 0);
			 // Despite reading the same bindID field as the bind handlers, this one asks
			 // OverseaExtendUtils to switch accounts.
			 OverseaExtendUtils.getInstance().reqSwitchAccountByBindID(bindID);
		 }catch (Exception e){
			 e.printStackTrace();
		 }
		 return null;
	 }

	 public String sendCDKeyExchange(String msg)
	 {
		 try {
			 JSONObject json = new JSONObject(msg);
			 // All three fields default to empty strings through optString, so a partial msg still
			 // sends a request.
			 String cdkey = json.optString("cdkey", "");
			 String roleId = json.optString("roleId", "");
			 String serverId = json.optString("serverId", "");
			 // serverId is passed before roleId, the reverse of the order in which they are read;
			 // keep this order when changing either side.
			 OverseaExtendUtils.getInstance().sendCDKeyExchange(cdkey, serverId, roleId);
		 }
		 catch (Exception e) {
			 e.printStackTrace();
		 }
		 return null;
	 }

	public String getNeedSelectAccount(String msg)
    {
		// The reply key is isSwitchUser, while the value comes from onNeedSelectAccount.
		JSONObject json = new JSONObject();
        try {
            json.put("isSwitchUser", PlatformGameActivity.onNeedSelectAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString(); 
    }
	
	 /**
	  * The parameter holds the JSON message, not a bare platform value; its platform field
	  * defaults to 1, so "{}" asks about platform 1.
	  */
	 public String getIsPlatformInstalled(String platform){
		 JSONObject json = new JSONObject();
		 try {
			 JSONObject json_str = new JSONObject(platform);
			 int plat = json_str.optInt("platform",1);
			 json.put("isPlatformInstalled", OverseaExtendUtils.getInstance().getIsPlatformInstalled(plat));
		 } catch (JSONException e) {
			 // A malformed message lands here and the method returns "{}" without the
			 // isPlatformInstalled key.
			 e.printStackTrace();
		 }
		 return json.toString();
	 }

	 public String openUrlFullScreen(String msg)
	 {
		 try{
			 // Passes the raw msg string through unparsed, so OverseaExtendUtils must accept
			 // whatever format the game side sends.
			 OverseaExtendUtils.getInstance().openUrlFullScreen(msg);
		 }catch (Exception e){
			 e.printStackTrace();
		 }
		 return null;
	 }
		
	public String initLuaSuccess(String msg)
	{
        boolean initFlag = PlatformGameActivity.getSDKInitResult();
        // Only a true init result sends anything; when init has not finished, this call returns
        // null and the game receives no onSDKInit from it.
        if(initFlag)
        {
            JSONObject json = new JSONObject();
    		try {
    			json.put("status", initFlag);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
        	// The notification goes out as a separate message named onSDKInit carrying
        	// {"status":true}, not as this method's return value.
        	Cocos2dxHelper.nativeSendMessageP2G("onSDKInit", json.toString());
        }
        return null;
	}
	/**
	 * A scene that is absent or 0 skips the platform call and returns an empty string.
	 */
	public String getShowNoticeData(String msg){
        try {
            JSONObject json = new JSONObject(msg);
            int scene = 0;
            if(json.has("scene")){
            	scene = json.getInt("scene");
            }
            if(scene != 0){
                // The scene is turned into text before the call, so scene 3 is passed as "3".
                String ret = PlatformGameActivity.getShowNoticeData(""+scene);
                // An empty reply falls through to return "", while a null reply from the platform
                // is returned as null, because "".equals(null) is false.
                if(!"".equals(ret)){
                    return ret;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
	}
	public String refreshToken(String msg){
        // msg is ignored; the refresh is only started here and nothing is returned.
        PlatformGameActivity.refreshToken();
		return null;
	}
	public String onEnterGame(String msg){
        // Tells the platform activity that the player has entered the game; msg is ignored.
        PlatformGameActivity.onEnterGame();
		return null;
	}
	
	public String setZoneId(String msg)
	{
        try {
            JSONObject json = new JSONObject(msg);
            // A missing zoneId sends an empty string, while a malformed msg skips setZoneId
            // entirely.
            String zoneId = "";
            if(json.has("zoneId")){
            	zoneId = json.getString("zoneId");
            }
            PlatformGameActivity.setZoneId(zoneId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
	}
	
	public String autoLogin(String msg)
	{
        JSONObject json = new JSONObject();
        try {
            // Uses the same key, logined, as getLogined, so the game can read both replies the
            // same way.
            json.put("logined", PlatformGameActivity.autoLogin());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
	}
	
	public String setPayEnv(String msg)
	{
        // Declared outside the try so the catch below can still use it; it stays 1 unless payEnv
        // was read successfully.
        int payEnv = 1;
        try {
            JSONObject json = new JSONObject(msg);
            
            if(json.has("payEnv")){
            	payEnv = json.getInt("payEnv");
            }
            PlatformGameActivity.setPayEnv(payEnv);
        }
        catch (Exception e) {
            e.printStackTrace();
            // The environment is set even when parsing fails: "{\"payEnv\":2}" sets 2, while "not
            // json" or a non-numeric payEnv sets 1.
            PlatformGameActivity.setPayEnv(payEnv);
        }
        return null;
	}
	
	 public String reportPrajna(String msg) {
	        return null;
	    }

	/**
     * 鲨鱼SDK封装结构体传递Java层
     */
    public String blacksharkNotifyEvent(String msg){
        try {
            // An eventId that is absent or not readable as an int gives -1, so "{}" notifies event
            // -1; only a malformed msg skips the notification.
            GameEventInterface.notifyEvent(new JSONObject(msg).optInt("eventId",-1));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //app退到后台
    public String sendAppToBackground(String msg){
        // The cast requires getContext to return a GameActivity; any other type throws
        // ClassCastException to the caller, since there is no try here.
        GameActivity activity = (GameActivity)GameActivity.getContext();
        // The call is posted to the UI thread instead of running on whatever thread delivered this
        // message.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameActivity.sendAppToBackground();
            }
        });
        return null;
    }

    public String javaBuglyTest(String msg){
        // Needs getContext to return a PlatformOverseaActivity; there is no try, so a failing cast
        // or call reaches the caller.
        PlatformOverseaActivity activity = (PlatformOverseaActivity)PlatformOverseaActivity.getContext();
        activity.javaBuglyTest();
        return null;
    }

    //桌面分享实现截屏分享
    public String onSDKScreenshotRet(String msg)
    {
        // The cast sits outside the try, so a context of another type throws to the caller while
        // JSON errors are printed and swallowed.
        PlatformOverseaActivity activity = (PlatformOverseaActivity)PlatformOverseaActivity.getContext();
        try {
            JSONObject json = new JSONObject(msg);
            String imgFileName = "";
            if(json.has("imgFileName")){
                imgFileName = json.getString("imgFileName");
            }
            // An absent imgFileName still triggers the screenshot call, with an empty file name.
            activity.screenshot(imgFileName);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 切换国家/语言接口
     */
	public String changeLanguage(String msg)
	{
        // Only a malformed msg or a non-string language skips the call; every other input reaches
        // changeLanguage.
        try {
        	String language = "";
            JSONObject json = new JSONObject(msg);
            if(json.has("language")){
            	language = json.getString("language");
            }
            // A missing or empty language falls back to en, so "{}" switches to en.
            if(language==null || language.equals("")){
            	language = "en";
            }
            Cocos2dxHelper.CCLog("onChangeLanguage:" + language);
            OverseaExtendUtils.getInstance().changeLanguage(language);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
	}
	
    /**
     * 查询平台基本信息
     */
    public String getUserPlatInfo(String msg) {
        // Starts the platform info query; msg is ignored and no data is returned here.
        PlatformGameActivity.getUserPlatInfo();
        return null;
    }
    /**
     * 请求支付功能配置（下发充值方式等）
     */
    public void reqPayActions(String msg) {
        try{
            // Always passes false; msg is not read, and any failure is printed and swallowed.
            PlatformGameActivity.reqPayActions(false);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public String createGroup(String msg) {
        return null;
    }
    public String queryGroup(String msg) {
        return null;
    }
    public String joinGroup(String msg) {
        return null;
    }
    public String unbindGroup(String msg) {
        return null;
    }
    public String sendToGameFriend(String msg) {
        return null;
    }
    public String sendToWXGameGroup(String msg) {
        return null;
    }
    public String sendToWXorQQWithPhotoPath(String msg) {
        return null;
    }
    public String openWXDeeplink(String msg) {
        return null;
    }
    
    /**GSDK**/
    public String SetAuthIP(String msg)
    {
    	// The cast sits outside the try, so the wrong context type throws to the caller, not to
    	// the catch below.
    	PlatformOverseaActivity activity = (PlatformOverseaActivity)PlatformOverseaActivity.getContext();
    	try {
    		JSONObject json = new JSONObject(msg);
    		String authIP = "";
    		if(json.has("authIP")){
    			authIP = json.getString("authIP");
    		}
    		// The same address goes to both the activity and GSDKBridge; an absent authIP sets
    		// both to an empty string.
    		activity.setAuthIP(authIP);
            GSDKBridge.getInstance().setAuthIP(authIP);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return null;
    }
	
	 /**
     * 分享生成二维码
     */
	 public void onFetchShareLink(String msg) {
	        // Any failure in the call below is printed and swallowed; msg is not read.
	        PlatformOverseaActivity activity = (PlatformOverseaActivity)PlatformOverseaActivity.getContext();
	        try {
	        	activity.getApkQRCode();
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	 
	 public void onRoleInfoReprot(String msg) {
		 
	    }

	 public void onUserLogout(String msg) {
	    }

	 public void onVerifyTokenResult(String msg){
		 // Passes the raw msg string through unparsed; there is no try, so a failing cast or call
		 // reaches the caller.
		 PlatformOverseaActivity activity = (PlatformOverseaActivity)PlatformOverseaActivity.getContext();
		 activity.onVerifyTokenResult(msg);
	 }
	 
	 /**
	  * Here the cast sits outside the try, so a context of another type reaches the caller rather
	  * than being printed.
	  */
	 public void shareGameLog(String msg)
	 {
		 PlatformOverseaActivity activity = (PlatformOverseaActivity)PlatformOverseaActivity.getContext();
		 try {
			 JSONObject json = new JSONObject(msg);
			 String filePath = "";
			 if(json.has("filePath")){
				 filePath = json.getString("filePath");
			 }
			 // A missing filePath still calls shareGameLog, with an empty path.
			 activity.shareGameLog(filePath);
		 }
		 catch (Exception e) {
			 e.printStackTrace();
		 }
	 }

	 public void TestFaceBookBusiness(String msg)
	 {
		 // Static call; msg is ignored and needs no activity or platform object.
		 FacebookBusiness.TestFaceBookBusiness();
	 }	 
	 
	//Track records gameplay events.
	public void FireEventTrack(String msg) 
	{
		// Both fields default to empty strings, so "{}" fires an event with an empty name and
		// empty params; only a malformed msg or a non-string field skips it.
		try {
		        JSONObject json = new JSONObject(msg);
		        String eventName = "";
		        if(json.has("eventName")){
		        	eventName = json.getString("eventName");
		        }
		        String eventParams = "";
		        if(json.has("eventParams")){
		        	eventParams = json.getString("eventParams");
		        }
		        PlatformGameActivity.FireEventTrack(eventName,eventParams);
		    }
		    catch (Exception e) {
		        e.printStackTrace();
		    }
		return;
	}
		
	//Obtain the initialization parameters of Adjust
	public String getAdjustParams(String msg) {
	        // Returns the platform's JSON text as it is, without wrapping it in an object as the
	        // other getters do.
	        return PlatformGameActivity.getAdjustParamsJsonStr();
	 }
	    
	//Obtain the initialization parameters of AppsFlyer
	public String getAppsFlyerParams(String msg) {
	        // Reply is {"afid":value}, or "{}" if the UID is null.
	        JSONObject json = new JSONObject();
	        try {
	            json.put("afid", GSDKBridge.getInstance().getAppsFlyerUID());
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return json.toString();
    }
	 
	//gsdk翻译
	public void translate(String msg) 
	{
		try {
			JSONObject json = new JSONObject(msg);

			// getString and getInt are strict: if any of md5, text, mode or lang is missing, the
			// catch runs and no translation is requested.
			String md5 = json.getString("md5");
			String text = json.getString("text");
			int mode = json.getInt("mode");
			String lang = json.getString("lang");
			GSDKBridge.getInstance().translate(md5, text, mode, lang);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
		
	/**
	 * Reply is {"enable":value}, taken directly from the GSDKBridge sandbox flag.
	 */
	public String getGSDKSandboxEnable(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("enable", GSDKBridge.getInstance().getSandboxEnable());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

	/**
	 * Same shape as getGSDKSandboxEnable, with the value taken from getYaSandboxEnable.
	 */
	public String getYaSandboxEnable(String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("enable", GSDKBridge.getInstance().getYaSandboxEnable());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * The reply key is gsdkEnv, filled from getGSDKIsDebug.
	 */
	public String getGSDKEnv(String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("gsdkEnv", GSDKBridge.getInstance().getGSDKIsDebug());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public void setGSDKSandboxEnable(String msg) 
	{
		try {
			JSONObject json = new JSONObject(msg);

			// enable is required: a missing or non-boolean value throws and the sandbox setting is
			// left unchanged.
			boolean enable = json.getBoolean("enable");
			GSDKBridge.getInstance().setSandboxEnable(enable);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	public void setPatchVersion(String msg)
	{
		try {
			JSONObject json = new JSONObject(msg);
			// ResVersion is required and case-sensitive; without it setPatchVersion is not called.
			String ResVersion = json.getString("ResVersion");
			GSDKBridge.getInstance().setPatchVersion(ResVersion);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
	
	public void TGRP_Init(String msg)
	{
		try {
			JSONObject json = new JSONObject(msg);
			String name = json.getString("name");
			String url = json.getString("url");
			String storage = json.getString("storage");
			// The sequential field is passed as the fourth argument; all four fields are required,
			// and a missing one skips initTGRP.
			boolean resume = json.getBoolean("sequential");
			GSDKBridge.getInstance().initTGRP(name, url, storage, resume);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Reads the same four required fields as TGRP_Init, but calls downloadTGRP instead.
	 */
	public void TGRP_Download(String msg) 
	{
		try {
			JSONObject json = new JSONObject(msg);
			String name = json.getString("name");
			String url = json.getString("url");
			String storage = json.getString("storage");
			boolean resume = json.getBoolean("sequential");
			GSDKBridge.getInstance().downloadTGRP(name, url, storage, resume);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	public void TGRP_Stop(String msg) 
	{
		try {
			JSONObject json = new JSONObject(msg);
			// Only name is required here; a missing name means stopTGRP is not called.
			String name = json.getString("name");
			GSDKBridge.getInstance().stopTGRP(name);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
	
	// Calls from lua go through this handler so they run in the order in which they are sent.
	protected Handler mMsgHandler = new Handler()
    {
        // The casts below are unchecked. They hold because only ID_ASYNPAY (SDKPayRecharge) and
        // ID_SUBMITEXTINFO (submitExtData) set obj, and both set a HashMap<String,String>.
        @SuppressWarnings("unchecked")
		@Override
        public void handleMessage(Message msg)
        {
        	
            // These codes are set by showFloatButton, hideFloatButton,
            // enterPlatform, SDKPayRecharge and submitExtData. A sender and its case must change
            // together, because an unknown code falls to default and is dropped without a log.
            switch(msg.what)
            {
            // Handled on the thread whose Looper mMsgHandler was bound to, after the sending
            // method has already returned null.
            case MsgID.ID_TOOLBAR_SHOW:
                PlatformGameActivity.showFloatButton();
            	break;
            case MsgID.ID_TOOLBAR_HIDE:
                PlatformGameActivity.hideFloatButton();
            	break;
            case MsgID.ID_ENTERPLATFORM:
            	PlatformGameActivity.enterPlatform();
            	break;
            // The cast is unchecked; a message with this code and an obj of another type would
            // throw ClassCastException on the handler thread.
            case MsgID.ID_ASYNPAY:
                PlatformGameActivity.callPayRecharge((HashMap<String,String>)msg.obj);
            	break;
            case MsgID.ID_SUBMITEXTINFO:
            	PlatformGameActivity.submitExtData((HashMap<String,String>)msg.obj);
            	break;
            // Unknown codes are ignored, and no message obj is released or logged.
            default:
                break;
            }
        }
    };
}
