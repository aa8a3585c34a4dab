/*
 * Connects the Cocos2d-x script layer to Android through one static listener that registers named
 * message handlers with Cocos2dxNativeMessageManager. Each handler takes a string (usually JSON),
 * reads the device or calls an SDK component or the game activity, and returns a JSON string, a
 * plain string, an empty string or null to the script side. All state is static and shared: init
 * must supply mGameActivity, and setContext must supply mContext, rebuild the handler and register
 * the messages before any message arrives, because most handlers use these fields without null
 * checks. Results that finish later, such as share outcomes, go back to the script side through
 * Cocos2dxHelper.nativeSendMessageP2G on the GL thread. The remaining static helpers cover the
 * "config" SharedPreferences file, process restart, connectivity checks, device strings and file
 * URIs.
 */
package com.zalrilin.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.module.rating.api.callback.CustomDialogManager;
import com.bytedance.ttgame.module.rating.api.callback.IRatingDialogCallback;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;
import com.bytedance.ttgame.module.rating.api.configration.IRatingUIConfig;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareContentType;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.OnTTPanelActionCallback;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.valradex.android.util.LocalNotification;
import com.valradex.android.util.PhoneInfo;
import com.valradex.android.util.ThreadManager;
import com.valradex.android.util.ZalrilinComm;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalrilin.academe.GameActivity;
import com.zalrilin.academe.platform.oversea.PlatformOverseaActivity;

import java.io.File;

import org.cocos2dx.ext.Udid;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNativeMessageManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the whole class acts as one process-wide bridge, and every caller
 * sees the same activity, context and token values.
 */
public class ContextUtil {
    /**
     * Assigned only by init; handlers that show UI, open URLs or manage notifications dereference
     * it directly, so it must be set before setContext registers the handlers.
     */
    public static GameActivity mGameActivity = null;
    /**
     * Assigned in setContext and used for system services, SharedPreferences and notification
     * counters; it stays null until then, so getSPConfig and checkNetworkStatus also depend on
     * that call.
     */
    public static Context mContext = null;
    /**
     * This initial Handler is bound to whichever thread loads the class; setContext replaces it
     * with one on the main looper, so postDelay runs on the main thread only after setContext.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Gates the identifier lookups: while it is false, getMacAddress returns an empty string and
     * getDeviceUUID fills its last two segments with "0".
     */
    public static boolean SDKINITED = false;

    /**
     * Each name registered below has a public method of the same name in this listener that takes
     * the message string; adding a message means adding the method, a setMsgHandler call and a
     * matching removeMsgHandler call.
     */
    private static Cocos2dxNativeMessageManager.NativeMessageListener contextUtil_listener = new Cocos2dxNativeMessageManager.NativeMessageListener() {

        @Override
        public void registerMsg() {
            // Called from setContext; a message whose name is not registered here never reaches
            // its method, even if the method exists.
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("requestRestart", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getCurrentCountry", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getLang", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getNetType", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getMacAddress", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getSystemType", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getPhoneModel", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getPhoneVersion", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getDeviceUUID", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("addLocalNotification", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("addLocalNotificationJson", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("saveAllLocalNotification", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("clearLocalNotification", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("clearLocalNotificationJson", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getPlatformInfo", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("openURL", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("openURLInSdkWebView", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("openNativeUrl", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("openGoolePlayURL", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getDeviceModel", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("copyToPastBoard", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getTokenID", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getFireBaseTokenID", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getClickedMessageId", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("bindAccount", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getLoginDeviceJsonData", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getAvailableMemory", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getBeenUsedMemory", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getCpuUsage", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("updateDisplay", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getNetworkState", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getPushRecordData", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("installApk", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getApkDownloadPath", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getNotchHeight", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("onClickAgeAppropriate", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("show37WanPrivateInfoNotice", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getAgeIconUrl", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("gsdkEvent", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getOSVersion", this);

            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("showRatingBox", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("onRatingBoxPraise", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("onRatingBoxFeedback", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("gsdkShareImage", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("gsdkShareLink", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("getLanguage", this);
            Cocos2dxNativeMessageManager.getInstance().setMsgHandler("setUserInfo", this);
        }

        @Override
        public void unregisterMsg() {
            // Removes the same set of names as registerMsg; a name added to one list but not the
            // other would stay routed to this listener after unregistering.
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("requestRestart");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getCurrentCountry");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getLang");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getNetType");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getMacAddress");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getSystemType");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getPhoneModel");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getPhoneVersion");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getDeviceUUID");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("addLocalNotification");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("addLocalNotificationJson");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("saveAllLocalNotification");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("clearLocalNotification");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("clearLocalNotificationJson");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getPlatformInfo");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("openURL");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("openURLInSdkWebView");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("openNativeUrl");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("openGoolePlayURL");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getDeviceModel");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("copyToPastBoard");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getTokenID");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getFireBaseTokenID");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getClickedMessageId");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("bindAccount");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getLoginDeviceJsonData");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getAvailableMemory");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getBeenUsedMemory");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getCpuUsage");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("updateDisplay");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getNetworkState");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getPushRecordData");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("installApk");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getApkDownloadPath");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getNotchHeight");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("onClickAgeAppropriate");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getAgeIconUrl");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("show37WanPrivateInfoNotice");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("gsdkEvent");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getOSVersion");

            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("showRatingBox");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("onRatingBoxPraise");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("onRatingBoxFeedback");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("gsdkShareImage");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("gsdkShareLink");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("getLanguage");
            Cocos2dxNativeMessageManager.getInstance().removeMsgHandler("setUserInfo");
        }

        // Delegates to the static method, which asks the activity for the icon URL; null means no
        // reply payload.
        public String getAgeIconUrl(String msg) {
            ContextUtil.getAgeIconUrl(msg);
            return null;
        }

        // Forwards to the activity's age-rating display and returns null, so the script side gets
        // no direct result from this call.
        public String onClickAgeAppropriate(String msg) {
            ContextUtil.onClickAgeAppropriate(msg);
            return null;
        }

        // Passes the raw message string to the activity unchanged.
        public String show37WanPrivateInfoNotice(String msg) {
            ContextUtil.show37WanPrivateInfoNotice(msg);
            return null;
        }

        // Never really returns to the script side, because requestRestart kills the current
        // process after it schedules the relaunch.
        public String requestRestart(final String msg) {
            ContextUtil.requestRestart();
            return null;
        }

        // Joins model, SDK level string and release with spaces, for example MODEL "Pixel 5", SDK
        // "30" and RELEASE "11" give {"osver":"Pixel 5 30 11"}.
        public String getOSVersion(final String msg) {
            JSONObject jsonObject = new JSONObject();
            try {
                String os = Build.MODEL + " " + Build.VERSION.SDK + " " + Build.VERSION.RELEASE;
                jsonObject.put("osver", os);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        // Tries four country sources in order (SIM, mobile network, first configured locale, then
        // ZalrilinComm) and stops at the first non-empty one.
        public String getCurrentCountry(final String msg) {
            // getSystemService can return null where telephony is unavailable, which is why tel is
            // checked before use.
            TelephonyManager tel = (TelephonyManager) ContextUtil.mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String country = null;
            if (tel != null) {
                // Exceptions from the telephony queries are caught here so the locale fallback
                // below still runs.
                try {
                    country = tel.getSimCountryIso();
                    if (country == null || country.length() < 1) {
                        country = tel.getNetworkCountryIso();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The locale lookup is split by API level because Configuration.getLocales exists only
            // from N; older versions use the single locale field.
            if (country == null || country.length() < 1)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    country = ContextUtil.mContext.getResources().getConfiguration().getLocales().get(0).getCountry();
                else
                    country = ContextUtil.mContext.getResources().getConfiguration().locale.getCountry();
            if (country == null || country.length() < 1)
                country = ZalrilinComm.getInstance().getCurrentCountry(ContextUtil.mContext);
            // The result is normalised to lower case, so a SIM value "US" and a locale value "us"
            // both reach the script side as {"country":"us"}.
            country = country.toLowerCase();
            Log.d("ContexUtil", "from andorid country:" + country);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("country", country);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        public String getLang(final String msg) {
            // Returns ZalrilinComm's value under the key "lang"; getLanguage below uses a
            // different ZalrilinComm call and the key "language", so the two messages are not
            // interchangeable.
            String lang = ZalrilinComm.getInstance().getLang(ContextUtil.mContext);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("lang", lang);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        public String getLanguage(final String msg) {
            String language = ZalrilinComm.getInstance().getLanguage(ContextUtil.mContext);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("language", language);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        // Requires the keys imagePath and shareChannel; if either is missing, getString throws,
        // the catch logs it and nothing is shared, while the call still returns "".
        public String gsdkShareImage(String msg) {
            Log.d("GSDK-Share-Image", msg);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                final String imagePath = jsonObject.getString("imagePath");
                final String shareChannel = jsonObject.getString("shareChannel");

                // The share panel is built and shown on the UI thread, so this method returns ""
                // before sharing starts; the outcome reaches the script side later through
                // onShareResult.
                mGameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A channel name that getShareItemType does not recognise returns null and
                        // falls back to FACEBOOK rather than cancelling the share.
                        TTShareItemType type = TTShareItemType.getShareItemType(shareChannel);
                        if (type == null)
                        {
                            type = TTShareItemType.FACEBOOK;
                        }
                        TTShareContentModel model = new TTShareContentModel.Builder()
                                .setImageUrl(imagePath)
                                .setShareContentType(TTShareContentType.IMAGE)
                                .setShareType(type)
                                .build();
                        /**
                         * 设置分享面板数据
                         */
                        TTShareData data = new TTShareData.Builder()
                                .setActivity(mGameActivity)
                                .setShareContentModel(model)
                                .setPanelId("7071_finalwar_2")
                                .setEventCallback(new TTShareEventCallback.EmptyShareEventCallBack() {
                                    @Override
                                    public void onShareResultEvent(TTShareResult result) {
                                        Log.d("GSDK-Share-Image", "onShareResultEvent======>" + result.toString());
                                        // Only the error code is forwarded; onShareResult turns
                                        // code 0 into success true and any other code into false.
                                        ContextUtil.onShareResult(result.error.getCode());
                                    }
                                })
                                .setPanelActionCallback(new OnTTPanelActionCallback.EmptyPanelActionCallback() {
                                    @Override
                                    public void onPanelDismissByShareCanel(TTShareResult result) {
                                        Log.d("GSDK-Share-Image", "onPanelDismissByShareCanel====>" + result.toString());
                                    }
                                }).build();
                        /**
                         * IShareService 接口是分享功能提供的服务接口
                         * 调用 shareContent(data, ...) 方法进行分享
                         */
                        Rocket.getInstance().getComponent(IShareService.class).shareContent(data, false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        // All five keys (title, content, link, imageUrl, shareChannel) are required; one missing
        // key aborts the share through the catch and still returns "".
        public String gsdkShareLink(String msg) {
            Log.d("GSDK-Share-Link", msg);
            try {
                JSONObject jsonObject = new JSONObject(msg);
                final String title = jsonObject.getString("title");
                final String content = jsonObject.getString("content");
                final String link = jsonObject.getString("link");
                final String imageUrl = jsonObject.getString("imageUrl");
                final String shareChannel = jsonObject.getString("shareChannel");
                mGameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The same fallback as the image share: an unknown channel name becomes
                        // FACEBOOK.
                        TTShareItemType type = TTShareItemType.getShareItemType(shareChannel);
                        if (type == null)
                        {
                            type = TTShareItemType.FACEBOOK;
                        }
                        /**
                         * 设置分享类型、分享渠道
                         * 设置分享图片资源、分享描述、跳转链接等
                         */
                        TTShareContentModel model = new TTShareContentModel.Builder()
                                .setTitle(title)
                                .setDesc(content)
                                .setWebPageUrl(link)
                                .setShareType(type)
                                .setImageUrl(imageUrl)
                                .setShareContentType(TTShareContentType.H5)
                                .build();

                        /**
                         * 设置分享面板数据
                         */
                        TTShareData data = new TTShareData.Builder()
                                .setActivity(mGameActivity)
                                .setShareContentModel(model)
                                .setPanelId("7071_finalwar_2")
                                .setEventCallback(new TTShareEventCallback.EmptyShareEventCallBack() {
                                    @Override
                                    public void onShareResultEvent(TTShareResult result) {
                                        Log.d("GSDK-Share-Link", "onShareResultEvent======>" + result.toString());
                                        // Reuses the same result path as the image share, so the
                                        // script side cannot tell from onShareResult which kind of
                                        // share finished.
                                        ContextUtil.onShareResult(result.error.getCode());
                                    }
                                })
                                .setPanelActionCallback(new OnTTPanelActionCallback.EmptyPanelActionCallback() {
                                    @Override
                                    public void onPanelDismissByShareCanel(TTShareResult result) {
                                        Log.d("GSDK-Share-Link", "onPanelDismissByShareCanel======>" + result.toString());
                                    }
                                }).build();
                        /**
                         * IShareService 接口是分享功能提供的服务接口
                         * 调用 shareContent(data, ...) 方法进行分享
                         */
                        Rocket.getInstance().getComponent(IShareService.class).shareContent(data, true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        // Returns both stored token strings, which start as empty strings, under gtTokenID and
        // xgTokenID.
        public String getTokenID(String msg) {
            String gtToken = mGTTokenID;
            String xgToken = mXGTokenID;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("gtTokenID", gtToken);
                jsonObject.put("xgTokenID", xgToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        // mFirebaseTokenID stays "" until the asynchronous fetch started by init succeeds, so an
        // early call returns {"token":""}.
        public String getFireBaseTokenID(String msg) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", mFirebaseTokenID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        // Reads the clicked push ID once: it is cleared after being put in the reply, so a second
        // call returns {"clickedMessageId":""} until a new ID is stored.
        public String getClickedMessageId(String msg) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("clickedMessageId", mPushID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mPushID = "";
            return jsonObject.toString();
        }

        // Expects {"event": name, "params": {...}}; a missing event or a params value that is not
        // an object throws JSONException, and nothing is sent to IRocketApi.
        public String gsdkEvent(String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String event = jsonObject.getString("event");
                JSONObject params = jsonObject.getJSONObject("params");
                Rocket.getInstance().getComponent(IRocketApi.class).onEvent(event, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        // Shows the rating view with needShowDefaultDialog and serverJudge both false, then
        // installs a callback that shows a toast per event and fires onDialogShow on it right
        // away.
        public String showRatingBox(String msg) {
            mGameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IRatingService ratingService = Rocket.getInstance().getComponent(IRatingService.class);
                    ratingService.showRatingView(mGameActivity, new IRatingConfig() {
                        @Override
                        public boolean needShowDefaultDialog() {
                            return false;
                        }

                        @Override
                        public boolean serverJudge() {
                            return false;
                        }

                        @Override
                        public IRatingUIConfig defaultUIConfig() {
                            return null;
                        }

                        @Override
                        public void goToFeedback(Context context, String s) {
                        }

                        @Override
                        public String packageName() {
                            return null;
                        }
                    } );

                    CustomDialogManager.Companion.getInstance().setIPraiseDialogCallback(
                            new IRatingDialogCallback() {

                                @Override
                                public void onDialogShow() {
                                    Toast.makeText(mContext, "IRatingDialogCallback.onDialogShow", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onDialogDismiss() {
                                    Toast.makeText(mContext, "IRatingDialogCallback.onDialogDismiss", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onPraiseBtnClick() {
                                    Toast.makeText(mContext, "IRatingDialogCallback.onPraiseBtnClick", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFeedbackBtnClick() {
                                    Toast.makeText(mContext, "IRatingDialogCallback.onFeedbackBtnClick", Toast.LENGTH_SHORT).show();
                                }
                            });

                    // onDialogShow is invoked here by this code right after the callback is
                    // installed, not by the rating service.
                    CustomDialogManager.Companion.getInstance().getIPraiseDialogCallback().onDialogShow();
                }
            });
            return "";
        }

        // The callback must be replaced before showRatingView and before the lookup below, so that
        // getIPraiseDialogCallback returns the RatingDialogCallback whose praise handler opens the
        // store.
        public String onRatingBoxPraise(String msg) {
            mGameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    CustomDialogManager.Companion.getInstance().setIPraiseDialogCallback(new RatingDialogCallback());

                    // 弹出官方弹窗
                    IRatingService ratingService = Rocket.getInstance().getComponent(IRatingService.class);
                    ratingService.showRatingView(mGameActivity, new RatingConfig());

                    // 对外回调
                    CustomDialogManager.Companion.getInstance().getIPraiseDialogCallback().onPraiseBtnClick();
                }
            });
            return "";
        }

        // Uses whichever callback was installed last, by showRatingBox or onRatingBoxPraise; it
        // reports the feedback click first and the dismissal second.
        public String onRatingBoxFeedback(String msg) {
            mGameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IRatingDialogCallback callback = CustomDialogManager.Companion.getInstance().getIPraiseDialogCallback();
                    callback.onFeedbackBtnClick();
                    callback.onDialogDismiss();
                }
            });
            return "";
        }

        public String getNetType(final String msg) {
            // The network type is sent as a string, for example 4 becomes {"netType":"4"}, while
            // getNetworkState sends the same lookup as a JSON number.
            int netType = NetworkUtil.getMobileNetType(ContextUtil.mContext);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("netType", "" + netType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        // Calls ZalrilinComm only once SDKINITED is true; before that the reply is
        // {"macAddress":""}.
        public String getMacAddress(final String msg) {
            String macAddress = "";
            if (SDKINITED) {
                macAddress = ZalrilinComm.getInstance().getMacAddress(ContextUtil.mContext);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("macAddress", macAddress);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        public String getSystemType(final String msg) {
            String systemType = ZalrilinComm.getInstance().getSystemType(ContextUtil.mContext);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("systemType", systemType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        public String getPhoneModel(final String msg) {
            String phoneModel = ZalrilinComm.getInstance().getModel(ContextUtil.mContext);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phoneModel", phoneModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        public String getPhoneVersion(final String msg) {
            String phoneVersion = ZalrilinComm.getInstance().getVersion(ContextUtil.mContext);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phoneVersion", phoneVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        // Builds "<Udid>-<androidId>-<deviceUUID>" once SDKINITED is true, and "<Udid>-0-0"
        // before, so the first segment is always present and the string always has two dashes plus
        // any inside the parts.
        public String getDeviceUUID(final String msg) {
            JSONObject jsonObject = new JSONObject();
            try {
                StringBuilder buf = new StringBuilder();
                buf.append(ContextUtil.getDeviceForUUID());
                if (SDKINITED) {
                    String ANDROID_ID = PhoneInfo.getAndroidId(ContextUtil.mContext);
                    String DEVICE_ID = PhoneInfo.getDeviceUUID(ContextUtil.mContext);
                    buf.append('-');
                    buf.append(ANDROID_ID);
                    buf.append('-');
                    buf.append(DEVICE_ID);
                } else {
                    buf.append('-');
                    buf.append('0');
                    buf.append('-');
                    buf.append('0');
                }
                jsonObject.put("deviceUUID", buf.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        // The cast requires mGameActivity to be a PlatformOverseaActivity; any other GameActivity
        // subclass throws ClassCastException here.
        public String saveAllLocalNotification(final String msg) {
            ((PlatformOverseaActivity) mGameActivity).saveAllLocalNotification();
            return null;
        }

        // Expects a JSON array of notification objects; elements with a missing or zero notiKey
        // are skipped, and a parse error on one element stops the loop, leaving later elements
        // unprocessed.
        public String addLocalNotificationJson(final String msg) {
            Log.d("Notification", ">>>>>addNotification start");
            try {
                JSONArray jsonArray = new JSONArray(msg);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int notiKey = jsonObject.optInt("notiKey", 0);
                    if (0 != notiKey) {
                        // For an existing key, the counter is decremented and the posted
                        // notification cleared before the new one is scheduled, so adding the same
                        // notiKey again replaces the earlier entry.
                        LocalNotification.getInstance().subLocalPushMsgCount(ContextUtil.mContext, notiKey);
                        ZalrilinComm.getInstance().cleanNotification(ContextUtil.mContext, notiKey);
                        createLocalNotification(jsonObject);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("Notification", "<<<<<addNotification end");
            return null;
        }

        // Takes a single JSON object and schedules it without the counter and cleanup steps that
        // addLocalNotificationJson performs first.
        public String addLocalNotification(final String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                createLocalNotification(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // Missing fields default to "" or 0; a notiKey of 0 means nothing is scheduled, which also
        // makes 0 unusable as a real key.
        public void createLocalNotification(JSONObject jsonObject) {
            String title = jsonObject.optString("title", "");
            String message = jsonObject.optString("message", "");
            int delayTime = jsonObject.optInt("delayTime", 0);
            int notiKey = jsonObject.optInt("notiKey", 0);
            int pushId = jsonObject.optInt("pushId", 0);
            if (0 != notiKey) {
                Log.d("Notification", ">>>>createLocalNotification start");
                mGameActivity.addLocalNotification(title, message, delayTime, notiKey, pushId);
                Log.d("Notification", ">>>>createLocalNotification end");
            }
        }

        public String clearLocalNotificationJson(final String msg) {
            // The clearing runs on a ThreadManager task, so this returns null at once and the work
            // finishes later; msg is final so the task can capture it.
            ThreadManager.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray jsonArray = new JSONArray(msg);
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Only objects that have notiKey are cleared; a notiKey that is not an
                            // integer makes getInt throw and ends the loop for the remaining
                            // elements.
                            if (jsonObject.has("notiKey")) {
                                int notiKey = jsonObject.getInt("notiKey");
                                LocalNotification.getInstance().subLocalPushMsgCount(ContextUtil.mContext, notiKey);
                                ZalrilinComm.getInstance().cleanNotification(ContextUtil.mContext, notiKey);
                                mGameActivity.delLocalNotification(notiKey);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        // With a notiKey it cancels that one notification and adjusts its counter; without one it
        // calls the cleanNotification overload that takes only the context, and no counters or
        // activity notifications are touched.
        public String clearLocalNotification(final String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (jsonObject.has("notiKey")) {
                    int notiKey = jsonObject.getInt("notiKey");
                    LocalNotification.getInstance().subLocalPushMsgCount(ContextUtil.mContext, notiKey);
                    ZalrilinComm.getInstance().cleanNotification(ContextUtil.mContext, notiKey);
                    mGameActivity.delLocalNotification(notiKey);
                } else {
                    ZalrilinComm.getInstance().cleanNotification(ContextUtil.mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // Wraps the static getPlatformInfo string under the key platformInfo.
        public String getPlatformInfo(final String msg) {
            String platformInfo = ContextUtil.getPlatformInfo();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("platformInfo", platformInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        // Same behaviour as openNativeUrl, including the .apk download branch.
        public String openURL(String msg) {
            return openNativeUrl(msg);
        }

        // A missing url key passes an empty string to the activity rather than skipping the call.
        public String openURLInSdkWebView(String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String url = "";
                if (jsonObject.has("url")) {
                    url = jsonObject.getString("url");
                }
                mGameActivity.openURLInSdkWebView(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public String openNativeUrl(String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String url = "";
                if (jsonObject.has("url")) {
                    url = jsonObject.getString("url");
                }
                if (url.endsWith(".apk")) {
                    mGameActivity.downApk(url);
                } else {
                    mGameActivity.openNativeUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // Three cases in order: an ".apk" suffix downloads, a URL containing the store details
        // path opens through openGoolePlayURL, and anything else goes to openURL.
        public String openGoolePlayURL(String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String url = "";
                if (jsonObject.has("url")) {
                    url = jsonObject.getString("url");
                }
                if (url.endsWith(".apk")) {
                    mGameActivity.downApk(url);
                } else if (url.contains("play.google.com/store/apps/details")) {
                    mGameActivity.openGoolePlayURL(url);
                } else {
                    mGameActivity.openURL(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public String getDeviceModel(String msg) {
            // DeviceUtil returns these values as strings; they are parsed here so the JSON carries
            // numbers, for example "3.5" becomes 3.5 and "2000" becomes 2000.
            float totalMemory = Float.valueOf(DeviceUtil.getTotalMemory());
            int maxCpuFreq = Integer.valueOf(DeviceUtil.getMaxCpuFreq());
            int numCores = DeviceUtil.getNumCores();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("totalMemory", totalMemory);
                jsonObject.put("maxCpuFreq", maxCpuFreq);
                jsonObject.put("numCores", numCores);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        public String getNotchHeight(String msg) {
            // Returns a bare decimal string such as "80", not JSON, unlike most handlers in this
            // listener.
            return Integer.toString(mGameActivity.getNotchHeight());
        }

        public String getAvailableMemory(String msg) {
            // Returns whatever toString of DeviceUtil's result gives, again as a bare string.
            return DeviceUtil.getDeviceAvaialbeMemorySize(ContextUtil.mContext).toString();
        }

        public String getBeenUsedMemory(String msg) {
            return DeviceUtil.getRunningAppProcessInfo(ContextUtil.mContext);
        }

        public String getCpuUsage(String msg) {
            // The CPU usage value is turned into its plain string form with no JSON wrapper.
            return String.valueOf(DeviceUtil.getCpuUsage());
        }

        // Declared void, so the script side gets no reply value; a missing content key copies an
        // empty string.
        public void copyToPastBoard(String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String content = "";
                if (jsonObject.has("content")) {
                    content = jsonObject.getString("content");
                }
                ZalrilinComm.getInstance().setClipboard(content, mGameActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // deviceLevel arrives as a string and is parsed to an int; a missing key leaves "",
        // Integer.valueOf throws, the catch swallows it and the surface's level stays unchanged.
        public void updateDisplay(String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String deviceLevel = "";
                if (jsonObject.has("deviceLevel")) {
                    deviceLevel = jsonObject.getString("deviceLevel");
                }
                mGameActivity.getGLSurfaceView().setDeviceLevel(Integer.valueOf(deviceLevel));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public String getNetworkState(String msg) {
            // Same lookup as getNetType but with the activity as context and an integer value, for
            // example {"mobileNetType":4}.
            int mobileNetType = NetworkUtil.getMobileNetType(mGameActivity);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobileNetType", mobileNetType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        // Reads the three notification counters and then resets them, so each call reports only
        // what happened since the previous call, and a second call in a row returns zeros.
        public String getPushRecordData(String msg) {
            int registerCount = LocalNotification.getInstance().getLocalPushMsgCount(mContext);
            int notifyCount = LocalNotification.getInstance().getNotifLocalPushMsgCount(mContext);
            int clickCount = LocalNotification.getInstance().getClickLocalPushMsgCount(mContext);
            LocalNotification.getInstance().resetLocalPushMsgCount(mContext);
            LocalNotification.getInstance().resetNotifLocalPushMsgCount(mContext);
            LocalNotification.getInstance().resetClickLocalPushMsgCount(mContext);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("register", registerCount);
                jsonObject.put("notify", notifyCount);
                jsonObject.put("click", clickCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        // Missing url, key or value entries become empty strings, so the activity's BindAccount is
        // always called once the message parses.
        public String bindAccount(String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String url = "";
                if (jsonObject.has("url")) {
                    url = jsonObject.getString("url");
                }
                String key = "";
                if (jsonObject.has("key")) {
                    key = jsonObject.getString("key");
                }
                String value = "";
                if (jsonObject.has("value")) {
                    value = jsonObject.getString("value");
                }
                mGameActivity.BindAccount(url, key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // Lookup failures are swallowed and replaced by defaults, so this always returns JSON:
        // mobileNetType 0 and deviceMode "unknown" on failure, and mobileNetISP is always 0.
        public String getLoginDeviceJsonData(String msg) {
            int mobileNetType = 0;
            try {
                mobileNetType = NetworkUtil.getMobileNetType(mContext);
            } catch (Exception e) {
            }

            String deviceMode = "unknown";
            try {
                deviceMode = DeviceUtil.getDeviceMode();
            } catch (Exception e) {
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobileNetISP", 0);
                jsonObject.put("mobileNetType", mobileNetType);
                jsonObject.put("deviceMode", deviceMode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        public String startRecording(String msg) {
            return null;
        }

        public String playerRecording(String msg) {
            return null;
        }

        // Runs on the UI thread and returns nothing to the caller; a missing apkPath hands an
        // empty string to DeviceUtil.installApk.
        public void installApk(final String msg) {
            mGameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        String apkPath = jsonObject.optString("apkPath", "");
                        DeviceUtil.installApk(mGameActivity, apkPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public String getApkDownloadPath(String msg) {
            // Returns DownloadApk's path as a bare string.
            return DownloadApk.getDownloadApkPath();
        }

        // roleId, serverId and priority are all required; if any is missing, getString or getInt
        // throws and neither ISecureService call is made.
        public String setUserInfo(String msg) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String roleID = jsonObject.getString("roleId");
                String serverId = jsonObject.getString("serverId");
                int priority = jsonObject.getInt("priority"); // 玩家优先级 1-5

                // setUserInfo runs for any parsed priority, while setPriority runs only for 1 to
                // 5, so a priority of 0 or 6 still records the role and server but leaves the
                // priority unset.
                Rocket.getInstance().getComponent(ISecureService.class).setUserInfo(mUserType, roleID, serverId);
                if (priority >= 1 && priority <=5) {
                    Rocket.getInstance().getComponent(ISecureService.class).setPriority(priority);
                }
                Log.d("ContextUtil.setUserInfo", "roleId=" + roleID + ", serverId=" + serverId + ", priority=" + priority);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        // Reports the same values as the anonymous config in showRatingBox: no default dialog, no
        // server judgement, and null UI config and package name.
        class RatingConfig implements IRatingConfig
        {

            @Override
            public boolean needShowDefaultDialog() {
                return false;
            }

            @Override
            public boolean serverJudge() {
                return false;
            }

            @Override
            public IRatingUIConfig defaultUIConfig() {
                return null;
            }

            @Override
            public void goToFeedback(Context context, String s) {
            }

            @Override
            public String packageName() {
                return null;
            }
        }

        // Only the praise click does anything; the feedback, show and dismiss callbacks are empty,
        // so onRatingBoxFeedback has no visible effect while this callback is installed.
        class RatingDialogCallback implements IRatingDialogCallback {

            @Override
            public void onPraiseBtnClick() {
                openGooglePlay(mContext);
            }

            @Override
            public void onFeedbackBtnClick() {

            }

            @Override
            public void onDialogShow() {

            }

            @Override
            public void onDialogDismiss() {

            }

            /**
             * Tries the market: URI restricted to the Play Store package first; if that throws,
             * for example because no activity handles it, the catch opens the store's https page
             * with no package restriction.
             */
            public void openGooglePlay(Context context) {
                try {
                    String packageName = context.getPackageName();
                    if (packageName != null) {
                        Uri uri = Uri.parse("market://details?id=" + packageName);
                        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, uri);
                        appStoreIntent.setPackage("com.android.vending");
                        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in is
                        // mContext, which may not be an Activity, and starting an activity from a
                        // non-Activity context requires it.
                        appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(appStoreIntent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String packageName = context.getPackageName();
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(marketIntent);
                }
            }
        }
    };
    public static void requestDestroy() {
    }

    /**
     * Passed as the user type to ISecureService.setUserInfo; it stays -1 unless something assigns
     * it.
     */
    public static int mUserType = -1;
    public static String mGTTokenID = "";
    public static String mXGTokenID = "";
    /**
     * Written only by the Firebase completion listener and read by getFireBaseTokenID.
     */
    private static String mFirebaseTokenID = "";
    /**
     * Holds the ID of a clicked push message until getClickedMessageId reads and clears it.
     */
    public static String mPushID = "";

    /**
     * Posts to the GL thread before calling nativeSendMessageP2G, so the engine receives the
     * message on its own thread; for example code 0 sends {"success":true} and code -1 sends
     * {"success":false}.
     */
    public static void onShareResult(final int resultCode) {
        mGameActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    if (resultCode == 0) {
                        jsonObject.put("success", true);
                    } else {
                        jsonObject.put("success", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Cocos2dxHelper.nativeSendMessageP2G("onShareResult", jsonObject.toString());
            }
        });
    }

    /**
     * Must run before any registered message arrives, since handlers use mGameActivity; it also
     * starts the asynchronous Firebase token fetch.
     */
    public static void init(GameActivity gameActivity) {
        mGameActivity = gameActivity;
        getFirebaseToken();
    }

    private static void getFirebaseToken() {
        // The token arrives asynchronously; on failure the error is logged and mFirebaseTokenID
        // keeps its previous value, "" on first use.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    RALog.e("get filebase token error" + task.getException());
                    return;
                }

                mFirebaseTokenID = task.getResult();
                RALog.i("fire base token::" + mFirebaseTokenID);
            }
        });
    }

    /**
     * Replaces the handler with one on the context's main looper and registers every message;
     * calling it again repeats the registration with the same listener.
     */
    public static void setContext(Context context) {
        ContextUtil.mContext = context;
        handler = new Handler(context.getMainLooper());
        contextUtil_listener.registerMsg();
    }

    public static void onClickAgeAppropriate(String msg) {
        mGameActivity.showAgeAppropriate();
    }

    public static void show37WanPrivateInfoNotice(String msg) { mGameActivity.show37WanPrivateInfoNotice(msg); }

    public static void getAgeIconUrl(String msg) {
        mGameActivity.getAgeIconUrl();
    }

    public static void requestRestart() {
        // Schedules the activity class to start one second after now, using RTC, which does not
        // wake the device, and then kills this process so the alarm starts it fresh.
        AlarmManager mgr = (AlarmManager) ContextUtil.mContext.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                PendingIntent.getActivity(ContextUtil.mContext, 0,
                        new Intent(ContextUtil.mContext, mGameActivity.getClass()), 0));

        // killProcess ends the process at once, so no code after the alarm scheduling runs in this
        // process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //------网络状态判定
    // Is Connected?
    public static boolean checkNetworkStatus() {
        // Returns true only for a Wi-Fi or mobile network that is both available and connected;
        // any other network type, or no network at all, gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifiInfo != null && wifiInfo.isAvailable() && wifiInfo.isConnected()) {
            return true;
        } else if (mobileInfo != null && mobileInfo.isAvailable() && mobileInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 获取存储的数据
     *
     * @param key
     * @param defaultVal
     * @return
     */
    public static String getSPConfig(String key, String defaultVal) {
        // Reads from the private "config" preferences file, which the setSPConfig overloads write;
        // an absent key returns defaultVal.
        SharedPreferences sp = mContext.getSharedPreferences("config", Activity.MODE_PRIVATE);
        return sp.getString(key, defaultVal);
    }

    /**
     * 获取存储的数据
     *
     * @param key
     * @param defaultVal
     * @return
     */
    public static boolean getSPConfig(String key, boolean defaultVal) {
        // Same file as the string getter, so a key stored as a string and read here as a boolean
        // makes SharedPreferences throw ClassCastException.
        SharedPreferences sp = mContext.getSharedPreferences("config", Activity.MODE_PRIVATE);
        return sp.getBoolean(key, defaultVal);
    }

    /**
     * 存储数据
     *
     * @param key
     * @param value
     */
    public static void setSPConfig(String key, boolean value) {
        // commit writes synchronously and blocks the caller until the write finishes; its boolean
        // result is ignored here.
        mContext.getSharedPreferences("config", Activity.MODE_PRIVATE)
                .edit()
                .putBoolean(key, value)
                .commit();
    }

    /**
     * 存储数据
     *
     * @param key
     * @param value
     */
    public static void setSPConfig(String key, String value) {
        // String counterpart of the boolean setter, writing to the same "config" file with a
        // synchronous commit.
        mContext.getSharedPreferences("config", Activity.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .commit();
    }

    public static void postDelay(Runnable runnable, long delay) {
        // Runs the task on whichever looper the current handler was built for, which is the main
        // looper once setContext has run.
        handler.postDelayed(runnable, delay);
    }

    public static String getPlatformInfo() {
        // The spaces are replaced after manufacturer and model are joined, so both lose spaces;
        // for example "Google" and "Pixel 5" on SDK 30 give
        // "GooglePixel-5#30#sSystemName#Android".
        String androidPackageName = Build.MANUFACTURER + Build.MODEL;
        androidPackageName = androidPackageName.replaceAll(" ", "-");
        androidPackageName += "#" + Build.VERSION.SDK_INT;
        androidPackageName += "#sSystemName#Android";

        return androidPackageName;
    }

    public static void openUrlOutside(String url) {
        // An empty URL is ignored; a ".apk" URL is downloaded through the activity, and anything
        // else is handed to the system as an ACTION_VIEW intent.
        if (url.isEmpty()) return;
        if (url.endsWith(".apk")) {
            mGameActivity.downApk(url);
        } else {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mGameActivity.startActivity(intent);
        }
    }

    public static String getDeviceProductName() {
        // Only the model's spaces are replaced, and manufacturer and model are joined with an
        // underscore, for example "Google_Pixel-5".
        String str = Build.MODEL;
        str = str.replaceAll(" ", "-");
        return Build.MANUFACTURER + "_" + str;
    }

    public static String getDeviceForUUID() {
        // Supplies the first segment of the deviceUUID string built in getDeviceUUID.
        return Udid.getUid();
    }

    /**
     * Sends {"status": status} as an onVideoEvent message straight from the calling thread,
     * without the GL-thread post used by onShareResult.
     */
    public static void notifyVideoPlayer(int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Cocos2dxHelper.nativeSendMessageP2G("onVideoEvent", jsonObject.toString());
    }

    /**
     * A null activity is logged and ignored; otherwise the toast is posted to the UI thread, so
     * this may be called from any thread.
     */
    public static void ToastMsg(final Activity context, final String msg) {
        if (context == null) {
            Log.w("ToastMsg", "this context is null");
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast tip = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                tip.show();
            }
        });
    }

    public static Uri getFileUri(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
//提供者
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".BRProvider", file);
        }
        return uri;
    }
}
