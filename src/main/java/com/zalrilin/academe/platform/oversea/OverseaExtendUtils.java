/*
 * Routes game requests for account binding, unbinding, switching, language change and CD-key
 * redemption to the GSDK through Rocket, then reports each outcome through the shared activity
 * under a fixed result name such as onBindAccountResult. A lazily created singleton holds that
 * activity and a flag for whether the native libraries are loaded, and sendMsg2CPP forwards a
 * message only when both are set. When a bind or unbind succeeds, the activity's gsdkBindList is
 * refreshed, and reqOverseaAccountBoundInfo later serializes that list to JSON for the game. An
 * account switch runs as a logout followed by a login. The remaining helpers check device storage
 * and a fixed platform table.
 */
package com.zalrilin.academe.platform.oversea;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.cdkey.api.CDKeyInfo;
import com.bytedance.ttgame.module.cdkey.api.CDkeyExchangeResult;
import com.bytedance.ttgame.module.cdkey.api.ICDKeyService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.valradex.android.util.Log;
import com.ya.sdk.utils.GsonUtil;
import com.zalrilin.application.GameApplication;
import com.zalrilin.util.ContextUtil;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Bridges game requests to the GSDK and reports results through the activity. Every request uses
 * mGameActivity, so setGameActivity or InItOpenSDKAPI must run first.
 */
public class OverseaExtendUtils {
    
    /**
     * Created by the first getInstance call and returned unchanged by later calls.
     */
    private static OverseaExtendUtils mInstance;
    /**
     * Tag used only by the android.util.Log calls in the storage checks; other paths log through
     * Log.e or CCLog.
     */
    private static String TAG = "OverseaExtendUtils --->: ";

    /**
     * Passed to every Rocket call and used for tips, result reports and the stored bind list; it
     * is null until one of the setters runs.
     */
    PlatformOverseaActivity mGameActivity;

    /**
     * Starts false, so sendMsg2CPP drops every message until setLoadedNativeLibraries(true) is
     * called.
     */
    private boolean mIsLoadedNativeLibraries = false;

    public PlatformOverseaActivity getGameActivity() {
        return mGameActivity;
    }

    public void setGameActivity(PlatformOverseaActivity gameActivity) {
        mGameActivity = gameActivity;
    }

    public static OverseaExtendUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OverseaExtendUtils();
        }
        return mInstance;
    }

    /**
     * Has the same effect as setGameActivity: it only stores the activity and starts nothing in
     * the SDK.
     */
    public void InItOpenSDKAPI(PlatformOverseaActivity activity){
        mGameActivity = activity;
    }
    //在UI线程中打开链接
    public void openUrlFullScreen(final String url) {
        try {
            // The catch only covers posting the task, for example when no activity is set; an
            // exception inside openURL happens later on the UI thread and is not caught here.
            mGameActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mGameActivity.openURL(url);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void reqOverseaAccountBoundInfo(){
        //获取绑定账号信息
        String BoundInfo = GsonUtil.toJson(mGameActivity.gsdkBindList);
        Cocos2dxHelper.nativeSendMessageP2G("onOverseaAccountBoundInfo",BoundInfo);
        mGameActivity.tip(0, BoundInfo);
    }
    public void reqBindAccountByBindID(final int bindID){
        //绑定账号
        Rocket.getInstance().authBindNoUI(mGameActivity, bindID,
                new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult result) {
                        // On success, both the user type and the bind list are replaced from the
                        // result's extra data before anything is reported.
                        ContextUtil.mUserType = result.data.getExtraData().getUserType();
                        mGameActivity.gsdkBindList = result.data.getExtraData().getI18nBindData();
                        // The code and message come from result.gsdkError on the success path as
                        // well, so the game receives whatever code the SDK put there.
                        int code = result.gsdkError.getCode();
                        String msg = result.gsdkError.getMessage();
                        mGameActivity.tip(code, msg);
                        mGameActivity.notifyResult(true, code, msg, "onBindAccountResult");
                    }

                    @Override
                    public void onFailed(UserInfoResult result) {
                        // A failure leaves mUserType and gsdkBindList unchanged; only the error
                        // code and message are reported, with success set to false.
                        int code = result.gsdkError.getCode();
                        String msg = result.gsdkError.getMessage();
                        mGameActivity.tip(code, msg);
                        mGameActivity.notifyResult(false, code, msg, "onBindAccountResult");

                    }
                });
    }

    public void reqUnBindAccountByBindID(final int bindID){
        //解绑账号
        Rocket.getInstance().unBindNoUI(mGameActivity, bindID,
                new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult result) {
                        ContextUtil.mUserType = result.data.getExtraData().getUserType();
                        int code = result.gsdkError.getCode();
                        String msg = result.gsdkError.getMessage();
                        mGameActivity.tip(code, msg);
                        // The list is replaced before notifyResult, so it is current by the time
                        // onUnBindAccountResult is reported.
                        mGameActivity.gsdkBindList = result.data.getExtraData().getI18nBindData();
                        mGameActivity.notifyResult(true, code, msg, "onUnBindAccountResult");

                    }

                    @Override
                    public void onFailed(UserInfoResult result) {
                        int code = result.gsdkError.getCode();
                        String msg = result.gsdkError.getMessage();
                        mGameActivity.tip(code, msg);
                        mGameActivity.notifyResult(false, code, msg, "onUnBindAccountResult");

                    }
                });
    }

    public void reqSwitchAccountByBindID(final int bindID){

        // The switch has two steps: the login with bindID is attempted only after the logout
        // succeeds, and a failure at either step reports onSwitchAccountResult with success set to
        // false.
        Rocket.getInstance().logout(mGameActivity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                Rocket.getInstance().authLogin(mGameActivity, bindID, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult result) {
                        // Unlike bind and unbind, this path refreshes only the user type, not
                        // gsdkBindList; checkUserInfo receives the login result after
                        // notifyResult.
                        ContextUtil.mUserType = result.data.getExtraData().getUserType();

                        int code = result.gsdkError.getCode();
                        String msg = result.gsdkError.getMessage();
                        mGameActivity.tip(code, msg);
                        mGameActivity.notifyResult(true, code, msg, "onSwitchAccountResult");
                        mGameActivity.checkUserInfo("gsdk switchAcc", result);
                    }

                    @Override
                    public void onFailed(UserInfoResult result) {
                        int code = result.gsdkError.getCode();
                        String msg = result.gsdkError.getMessage();
                        mGameActivity.tip(code, msg);
                        mGameActivity.notifyResult(false, code, msg, "onSwitchAccountResult");

                        Log.e(result.gsdkError.toString());
                        // A login failure after a successful logout clears m_LoginSuccess.
                        mGameActivity.m_LoginSuccess = false;
                    }
                });
            }

            @Override
            public void onFailed(UserInfoResult result) {
                // Because the logout failed, no login is attempted and m_LoginSuccess keeps its
                // value.
                Log.e(result.gsdkError.toString());
                mGameActivity.notifyResult(false, result.gsdkError.getCode(), result.gsdkError.getMessage(), "onSwitchAccountResult");
            }
        });
    }

    public void changeLanguage(String language) {
        // A null language falls back to en; lowercasing next makes every comparison
        // case-insensitive.
        if(null == language){
            language = "en";
        }
        Cocos2dxHelper.CCLog("sdkChangeLanguage:"+language);

        String gSdkLanguage;
        String lower = language.toLowerCase();

        // Aliases map to GSDK script tags: "ZH_CN" becomes "zh_cn" and then "zh-Hans", and "TW"
        // becomes "zh-Hant"; any other non-empty value passes through lowercased, so "fr_FR"
        // becomes "fr_fr".
        if (lower.equals("zh_cn") ||
                lower.equals("zh-cn") ||
                lower.equals("zh-hans") ||
                lower.equals("zh")) {
            gSdkLanguage = "zh-Hans";
        } else if (lower.equals("tw") ||
                lower.equals("zh-hant") ||
                lower.equals("zh_tw")) {
            gSdkLanguage = "zh-Hant";
        } else {
            // An empty string also falls back to en, the same as null.
            if (lower.equals("")) {
                gSdkLanguage = "en";
            } else {
                gSdkLanguage = lower;
            }
        }
        Cocos2dxHelper.CCLog("onSdkChangeLanguage:"+gSdkLanguage);

        // The mapped code goes to the SDK first and is then echoed to the game as
        // onSdkChangeLanguage.
        Rocket.getInstance().changeLanguage(mGameActivity,gSdkLanguage);//更改gsdk语言
        Cocos2dxHelper.nativeSendMessageP2G("onSdkChangeLanguage",gSdkLanguage);
    }

    public void sendCDKeyExchange(String cdKey, String areaID, String roleID) {
        // The key, area ID and role ID go unchanged into one request object for the CD-key
        // service.
        CDKeyInfo cdkeyExchangeReq = new CDKeyInfo(cdKey, areaID, roleID);
        Rocket.getInstance().getComponent(ICDKeyService.class).cdkeyExchange(cdkeyExchangeReq, new ICDKeyService.CDKeyExchangeCallback() {
            @Override
            public void onFail(GSDKError error) {
                mGameActivity.tip(error.getCode(), error.getMessage());
                mGameActivity.notifyResult(false, error.getCode(), error.getMessage(), "onCDKeyExchangeResult");
            }

            @Override
            public void onSuccess(CDkeyExchangeResult cDkeyExchangeResult) {
                // The tip uses code 0 and the result's toString, while notifyResult carries the
                // result's own code and message.
                mGameActivity.tip(0, cDkeyExchangeResult.toString());
                mGameActivity.notifyResult(true, cDkeyExchangeResult.getCode(), cDkeyExchangeResult.getMessage(), "onCDKeyExchangeResult");
            }
        });
    }

    public void sendMsg2CPP(String msgName,String msgBody){
        // Drops the message without reporting anything if either condition in canSendMsg2CPP
        // fails.
        if (!canSendMsg2CPP()) {
            return;
        }
        Cocos2dxHelper.nativeSendMessageP2G(msgName, msgBody);
    }

    private boolean canSendMsg2CPP() {
        return this.isLoadedNativeLibraries() && this.getGameActivity()!=null;
    }

    private String getWritableFullPath(String fileNameOrPath) {
        // The strings are joined without a separator, so the writable path must end with one or
        // the argument must start with one.
        return GameApplication.getInstance().getWritablePath() + fileNameOrPath;
    }

    private String buildTransaction(String prefix) {
        // Prefix "pay" at time 12345 ms gives "pay12345"; a null prefix gives just "12345".
        return ((prefix == null) ? Long.toString(System.currentTimeMillis())
                : (prefix + System.currentTimeMillis()));
    }

    public boolean isLoadedNativeLibraries() {
        return mIsLoadedNativeLibraries;
    }

    /**
     * The caller sets this once the native libraries are loaded; it gates sendMsg2CPP.
     */
    public void setLoadedNativeLibraries(boolean loaded) {
        mIsLoadedNativeLibraries = loaded;
    }

    public boolean isHasRealSDCard() {
        final String logTAG = "isHasRealSDCard";
        // The result is true only if external storage is both mounted and removable, so mounted
        // built-in storage still gives false.
        final boolean isSDPresent = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        final boolean isSDSupportedDeviced = Environment
                .isExternalStorageRemovable();
        android.util.Log.i(TAG, String.format("%s isSDPresent = %b isSDSupportedDeviced = %b", logTAG, isSDPresent, isSDSupportedDeviced));
        return isSDPresent && isSDSupportedDeviced;
    }

    @SuppressLint("NewApi")
    public boolean isInstalledOnSdCard(Context context) {
        final String logTAG = "isInstalledOnSdCard";
        // On API levels above ECLAIR_MR1, the FLAG_EXTERNAL_STORAGE bit of the app's flags decides
        // the answer; if the package lookup throws, control falls through to the path check below.
        if (Build.VERSION_CODES.ECLAIR_MR1 < Build.VERSION.SDK_INT) {
            android.util.Log.i(TAG, String.format("%s Build.VERSION_CODES.ECLAIR_MR1 <= Build.VERSION.SDK_INT", logTAG));
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The path heuristic checks /data/ first, so "/data/mnt/x" still gives false; a path
        // containing /mnt/ or /sdcard/ gives true, and any other path or an exception gives false.
        try {
            String fileDir = context.getFilesDir().getAbsolutePath();
            android.util.Log.i(TAG, String.format("%s fileDir = %s", logTAG, fileDir));
            if (fileDir.startsWith("/data/")) return false;
            if (fileDir.contains("/mnt/")) return true;
            if (fileDir.contains("/sdcard/")) return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getIsPlatformInstalled(int platform) {
        // Platform IDs 1 and 2 always report not installed; every other value, including 0 and
        // negatives, reports installed.
        if (platform == 1) {
            return false;
        } else if (platform == 2) {
            return false;
        } else {
            return true;
        }
    }
}
