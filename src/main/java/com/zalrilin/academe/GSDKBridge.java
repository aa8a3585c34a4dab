/*
 * Singleton bridge between the game's native side and the Rocket game SDK. init starts the SDK and
 * waits for its callback to set m_InitStatus. On success it sets up translation, push and the tgrp
 * downloader, replays the requests queued in m_Requests, and reports the result through
 * sendMsg2CPP. Calls to login, translate, detectTranslate, initTGRP and downloadTGRP made before
 * that success are wrapped as IRequest objects and queued, while stopTGRP does nothing and
 * getAppsFlyerUID returns an empty string. Answers from asynchronous SDK callbacks reach the
 * native side as small JSON strings sent under named events.
 */
package com.zalrilin.academe;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.appsflyer.api.AppsFlyerDeepLinkCallback;
import com.bytedance.ttgame.module.appsflyer.api.IAppsFlyerService;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.valradex.android.util.LocalPushReceiver;
import com.valradex.android.util.ZalrilinComm;
import com.ya.sdk.YaSDK;
import com.zalrilin.academe.platform.oversea.OverseaExtendUtils;
import com.zalrilin.academe.platform.oversea.PlatformOverseaActivity;
import com.zalrilin.ttgame.GSDKTGRPDownloader;
import com.zalrilin.util.ContextUtil;
import com.zalrilin.util.RALog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GSDKBridge {
    /**
     * m_InitStatus stays None after init is called until one of the SDK callbacks runs; only
     * Failed makes isInitSuccess start init again.
     */
    enum InitStatus {
        None,       //初始化未调用
        Success,    //初始化已成功
        Failed,     //初始化失败
    }

    /**
     * A deferred action: post runs handle at once if init has succeeded, otherwise stores it until
     * handleRequests replays it.
     */
    public interface IRequest {
        void handle();
    }

    //请求登录的延迟处理
    public class LoginRequest implements IRequest {
        private Activity _activity;
        private IAccountCallback<UserInfoResult> _callback = null;

        public LoginRequest(Activity activity, IAccountCallback<UserInfoResult> callback) {
            _activity = activity;
            _callback = callback;
        }

        @Override
        public void handle() {
            RALog.i("handle LoginRequest");
            // Calls loginInner directly rather than login, so a replayed request runs instead of
            // being posted to the queue again.
            GSDKBridge.getInstance().loginInner(_activity, _callback);
        }
    }

    // 请求初始化tgrp
    public class InitTGRPRequest implements IRequest {
        private String _name;
        private String _url;
        private String _storage;
        private boolean _sequential;

        public InitTGRPRequest(String name, String url, String storage, boolean sequential) {
            _name = name;
            _url = url;
            _storage = storage;
            _sequential = sequential;
        }

        @Override
        public void handle() {
            RALog.i("handle InitTGRPRequest");
            // initTGRP checks m_InitStatus again; replay happens only after it is set to Success,
            // so this reaches the downloader instead of queueing.
            GSDKBridge.getInstance().initTGRP(_name, _url, _storage, _sequential);
        }
    }

    //请求下载tgrp
    public class DownloadRequest implements IRequest {
        private String _name;
        private String _url;
        private String _storage;
        private boolean _sequential;

        public DownloadRequest(String name, String url, String storage, boolean sequential) {
            _name = name;
            _url = url;
            _storage = storage;
            _sequential = sequential;
        }

        @Override
        public void handle() {
            RALog.i("handle DownloadRequest");
            // Same pattern as InitTGRPRequest: downloadTGRP sees Success during replay and calls
            // the downloader.
            GSDKBridge.getInstance().downloadTGRP(_name, _url, _storage, _sequential);
        }
    }

    /**
     * Set by init and read by the push callback, the downloader, the meta-data lookup and the
     * sandbox calls; null before init.
     */
    private Application m_Application = null;
    private InitStatus m_InitStatus = InitStatus.None;//GSDK是否初始化成功
    /**
     * Counts consecutive init failures: onFailed increments it and onSuccess resets it to 0.
     */
    private int m_RetryTimes = 0;//GSDK重试次数
    /**
     * Cached by loginInner from the SDK, so isAutoLoginNoUI reports false until a login has been
     * handled.
     */
    private boolean m_isAutoLoginNoUI = false;
    /**
     * Null until initServices assigns it after a successful init.
     */
    private ITranslateService mTranslateService;

    //GSDK初始化完成前需要延迟处理的请求
    private List<IRequest> m_Requests = new ArrayList<IRequest>();

    //GSDK tgrp下载器
    private GSDKTGRPDownloader m_Downloader = null;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile GSDKBridge sInstance;
    public static GSDKBridge getInstance() {
        if (sInstance == null) {
            synchronized (GSDKBridge.class) {
                if (sInstance == null)
                    sInstance = new GSDKBridge();
            }
        }
        return sInstance;
    }

    private GSDKBridge() {
        // The downloader exists from construction but receives its Application only in
        // initServices.
        m_Downloader = new GSDKTGRPDownloader();
    }

    private String m_PatchVersion = "1";
    /**
     * Default used by initServices, which re-applies the current value once init succeeds, so an
     * IP set before init still reaches the crash tags.
     */
    private String m_AuthIP = "none";

    private void initEnvironment() {
    }

    /**
     * 初始化GSDK，初始化完成后初始化相关服务、处理延迟的请求，并通知上层初始化结果。
     */
    public void init(Application application) {
        RALog.i("[Login] GSDK init");
        // Stored before the SDK starts, because the callbacks and the retry in isInitSuccess use
        // it.
        m_Application = application;
        InitCallback initCallback = new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                RALog.i("[Login] GSDK init success!");
                m_RetryTimes = 0;
                // Status must be Success before handleRequests: replayed translate and tgrp calls
                // check it, and would otherwise put themselves back on the queue.
                m_InitStatus = InitStatus.Success;
                ContextUtil.SDKINITED = true;

                // Services come before the replay because queued translate calls need
                // mTranslateService and queued tgrp calls need an initialised downloader.
                initServices();
                handleRequests();

                notifyInitResult(true);
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                RALog.i("[Login] GSDK init failed! code : " + gsdkError.getCode());
                // A failure keeps the queued requests; they run after a later successful init,
                // such as the one isInitSuccess starts.
                m_RetryTimes++;
                m_InitStatus = InitStatus.Failed;
                notifyInitResult(false);
            }
        };

        // 推送服务随初始化一起传入
        IPushService pushService = Rocket.getInstance().getComponent(IPushService.class);

        // The push component goes to the SDK with init; its receive callback is added later, in
        // initServices.
        Rocket.getInstance().init(application, initCallback, pushService);
        //appsFlyer相关
        Rocket.getInstance().getComponent(IAppsFlyerService.class).setAFDeepLinkDataCallback(new AppsFlyerDeepLinkCallback() {
            @Override
            public void onAppsFlyerDeepLinking(Map<String, String> map) {

            }
        });
    }

    private void initServices() {
        //获取翻译模块
        mTranslateService = Rocket.getInstance().getComponent(ITranslateService.class);

        // The handler acts only when the game process is not in the foreground: it logs the push
        // URL and ext string, then brings PlatformOverseaActivity up.
        Rocket.getInstance().getComponent(IPushService.class).addPushCallback(new IPushCallback() {
            @Override
            public void onReceivedPush(PushInfo pushInfo) {
                //判断游戏当前是否在前台
                boolean result = LocalPushReceiver.isProcessInForeground(m_Application, ZalrilinComm.getInstance().getBundleId(m_Application));
                if (!result) {
                    Log.d("GameApplication", "OpenUrl:"+pushInfo.getOpenUrl());
                    Log.d("GameApplication", "ExtStr:"+pushInfo.getExt());
                    //游戏启动到前台
                    Intent intent = new Intent(m_Application, PlatformOverseaActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // Application context rather than from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    m_Application.startActivity(intent);
                }
            }
        });

        m_Downloader.init(m_Application);
        // Now that status is Success, this call actually adds the AuthIP crash tag stored earlier.
        setAuthIP(m_AuthIP);
    }

    /**
     * Any status other than Success, including Failed, appends the request to m_Requests in call
     * order.
     */
    private void post(IRequest request) {
        if (m_InitStatus == InitStatus.Success) {
            request.handle();
        } else {
            m_Requests.add(request);
        }
    }

    /**
     * Replays in posting order, then clears the list so no request runs twice.
     */
    private void handleRequests() {
        for (IRequest it : m_Requests) {
            it.handle();
        }
        m_Requests.clear();
    }

    /**
     * Always goes through post, so a login before init success waits for the SDK to be ready.
     */
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        LoginRequest request = new LoginRequest(activity, callback);
        post(request);
    }

    /**
     * Silent auto-login is used when the SDK reports it possible, otherwise a guest login on the
     * given activity; the same callback receives either outcome.
     */
    private void loginInner(Activity activity, IAccountCallback<UserInfoResult> callback) {
        m_isAutoLoginNoUI = Rocket.getInstance().isCanAutoLoginNoUI();
        if (m_isAutoLoginNoUI) {
            Rocket.getInstance().autoLoginNoUI(callback);
        } else {
            Rocket.getInstance().guestLogin(activity, callback);
        }
    }

    /**
     * 翻译文本，结果连同原文md5和翻译模式一起返回给上层。
     * mode为2时按html翻译，3时按带a标签的html翻译，其余按纯文本翻译。
     */
    public void translate(final String sourceMd5, final String input, final int mode, final String target) {
        // Empty arguments return without any reply to the native side. mTranslateService is set
        // only by initServices, so before init succeeds the call is queued and replayed after it.
        if (TextUtils.isEmpty(sourceMd5) || TextUtils.isEmpty(input) || TextUtils.isEmpty(target)) {
            return;
        }
        if (m_InitStatus != InitStatus.Success) {
            post(new IRequest() {
                @Override
                public void handle() {
                    translate(sourceMd5, input, mode, target);
                }
            });
            return;
        }
        String mimeType;
        switch (mode) {
            case 2:
                mimeType = "text_html";
                break;
            case 3:
                mimeType = "text_html_atag";
                break;
            default:
                mimeType = "text";
        }
        // Only one string is sent, so only the first TranslateModel of the reply is used.
        final List<String> sourceText = new ArrayList<>();
        sourceText.add(input);
        mTranslateService.translateWithMimeType(sourceText, mimeType, new TranslateCallback() {
            @Override
            public void onSuccess(List<TranslateModel> list) {
                // An empty result or a failure is only logged; the native side then gets no
                // onTranslateReply for that md5.
                if (list.isEmpty()) {
                    RALog.i("translateWithMimeType result is empty.");
                } else {
                    String output = list.get(0).getTargetText();
                    // The reply carries the caller's md5 and mode back unchanged, so a request
                    // with mode 3 is answered with mode 3.
                    notifyTranslateResult(sourceMd5, mode, output);
                }
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                RALog.e("translateWithMimeType failed." + gsdkError.getCode() + " msg: " + gsdkError.getMessage());
            }
        });
    }


    /**
     * 检测文本是否需要翻译，不需要目标语言，结果以mode 0返回给上层。
     */
    public void detectTranslate(final String sourceMd5, final String input, final String b) {
        // No target language is checked or needed here. Before init succeeds the call is queued,
        // as translate is.
        if (TextUtils.isEmpty(sourceMd5) || TextUtils.isEmpty(input)) {
            return;
        }
        if (m_InitStatus != InitStatus.Success) {
            post(new IRequest() {
                @Override
                public void handle() {
                    detectTranslate(sourceMd5, input, b);
                }
            });
            return;
        }
        List<String> sourceText = new ArrayList<>();
        sourceText.add(input);
        mTranslateService.needTranslate(sourceText, new DetectTranslateCallback() {
            @Override
            public void onSuccess(List<Boolean> result) {
                if (result.isEmpty()) {
                    RALog.i("detectTranslate result is empty.");
                } else {
                    // The single Boolean goes out as the string "true" or "false" with mode 0; an
                    // empty result or a failure sends nothing.
                    String output = result.get(0).toString();
                    notifyTranslateResult(sourceMd5, 0, output);
                }
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                RALog.e("detectTranslate failed." + gsdkError.getCode() + " msg: " + gsdkError.getMessage());
            }
        });
    }

    /**
     * Before init success the arguments are queued as an InitTGRPRequest; afterwards they go to
     * the downloader with a final false argument.
     */
    public void initTGRP(String name, String url, String storage, boolean sequential) {
        if (m_InitStatus != InitStatus.Success) {
            InitTGRPRequest request = new InitTGRPRequest(name, url, storage, sequential);
            post(request);
        } else {
            m_Downloader.initDownloader(name, url, storage, sequential, false);
        }
    }

    /**
     * Before init success this is queued as a DownloadRequest and replayed in order after any
     * earlier queued requests.
     */
    public void downloadTGRP(String name, String url, String storage, boolean sequential) {
        if (m_InitStatus != InitStatus.Success) {
            DownloadRequest request = new DownloadRequest(name, url, storage, sequential);
            post(request);
        } else {
            m_Downloader.download(name, url, storage, sequential);
        }
    }

    /**
     * Unlike initTGRP and downloadTGRP, a stop before init success is dropped rather than queued,
     * so it cannot cancel a queued download.
     */
    public void stopTGRP(String name) {
        if (m_InitStatus != InitStatus.Success) {
            return;
        }
        m_Downloader.pause(name);
    }

    /**
     * Sends {"status":true} or {"status":false} under onSDKInit; any exception while building or
     * sending is printed and not rethrown.
     */
    protected void notifyInitResult(boolean bStatus) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("status", bStatus);
            String result = jsonObj.toString();
            OverseaExtendUtils.getInstance().sendMsg2CPP("onSDKInit", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike notifyInitResult, the send is outside the try, so a failed put still sends the object
     * with the fields added so far.
     */
    private void notifyTranslateResult(String md5, int mode, String output) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("md5", md5);
            jsonObj.put("mode", mode);
            jsonObj.put("output", output);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OverseaExtendUtils.getInstance().sendMsg2CPP("onTranslateReply", jsonObj.toString());
    }

    /**
     * A query with a side effect: after a failure it calls init again. It returns the status as it
     * stands when init returns, so if the SDK callback arrives later, only a later call sees
     * Success.
     */
    public boolean isInitSuccess() {
        // gsdk初始化失败，再次主动触发初始化
        if (m_InitStatus == InitStatus.Failed) {
            init(m_Application);
        }

        boolean isSuccess = (m_InitStatus == GSDKBridge.InitStatus.Success);
        return isSuccess;
    }

    public boolean isAutoLoginNoUI() {
        return m_isAutoLoginNoUI;
    }

    /**
     * Returns an empty string, not null, before init succeeds.
     */
    public String getAppsFlyerUID() {
        if (m_InitStatus == InitStatus.Success) {
            return Rocket.getInstance().getComponent(IAppsFlyerService.class).getAppsFlyerUID(m_Application);
        }
        return "";
    }

    /**
     * Returns null when the package is not found, has no meta-data, or has none under this key.
     */
    private String getMetaDataValue(String metaKey) {
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = m_Application.getPackageManager().getApplicationInfo(m_Application.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                if (null != applicationInfo.metaData && null != applicationInfo.metaData.get(metaKey)) {
                    return applicationInfo.metaData.get(metaKey).toString();
                }
            }
        } catch (PackageManager.NameNotFoundException x) {

            RALog.e("GameActivity getMetaDataValue " + x.toString());
        }
        return null;
    }

    /**
     * Reads the same SDK sandbox flag as getSandboxEnable.
     */
    public boolean getGSDKIsDebug() {
        return Rocket.getInstance().isSandboxEnable(m_Application);
    }

    public boolean getSandboxEnable(){
        return Rocket.getInstance().isSandboxEnable(m_Application);
    }

    /**
     * Reads the Ya SDK's flag, which is separate from the Rocket sandbox flag that
     * setSandboxEnable changes.
     */
    public boolean getYaSandboxEnable(){
        return YaSDK.getInstance().isSANDBOX();
    }

    /**
     * Sets the SDK's debug and sandbox flags to the same value, using the Application stored by
     * init.
     */
    public void setSandboxEnable(boolean isSandbox) {
        RALog.i("setSandboxEnable : " + isSandbox);
        Rocket.getInstance().setDebug(m_Application, isSandbox);

        Rocket.getInstance().setSandboxEnable(m_Application, isSandbox);
    }

    public void setPatchVersion(String str) {
        RALog.i("setPatchVersion : " + str);
        m_PatchVersion = str;
    }

    /**
     * The value is always stored; it reaches the crash service as tag AuthIP only after init has
     * succeeded, and otherwise initServices applies it then.
     */
    public void setAuthIP(String authIp) {
        RALog.i("setAuthIP : " + authIp);
        m_AuthIP = authIp;

        if (m_InitStatus == InitStatus.Success) {
            Map<String, String> tags = new HashMap<>();
            tags.put("AuthIP", m_AuthIP);
            Rocket.getInstance().getComponent(ICrashService.class).addTags(tags);
        }
    }

    /**
     * The answer arrives asynchronously through onIsSimulator; unlike login or translate this is
     * not gated on init status, and a failure is only logged.
     */
    public void isEmulator() {
        IEmulatorCallback<Boolean> callback = new IEmulatorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean, String emulatorType) {
                RALog.i("GSDK isEmulator success! emulatorType is " + emulatorType);
                onIsSimulator(aBoolean);
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                RALog.i("GSDK isEmulator failed! code : " + gsdkError.getCode());
            }
        };
        RALog.i("GSDK isEmulator!");
        Rocket.getInstance().isEmulator(callback);
    }

    /**
     * Sends {"bSimulator":true} or false under onIsSimulatorResult; the send happens even if the
     * put fails.
     */
    protected void onIsSimulator(Boolean aBoolean) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("bSimulator", aBoolean.booleanValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OverseaExtendUtils.getInstance().sendMsg2CPP("onIsSimulatorResult", jsonObj.toString());
    }
}
