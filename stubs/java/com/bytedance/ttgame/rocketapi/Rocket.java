// Stand-in for the game SDK's entry class. It readies the module manager, boots the project's GSDK
// modules, and finds services through the module manager. Sign-in, binding and billing are
// services: sign-in keeps one guest account on the device (the account store's latest, the same
// account on the next login), binding goes through AccountManagementActivity and billing answers
// unpaid.
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.android.pipopay.impl.setttings.PipoOnlineSettings;
import com.bytedance.push.settings.SettingsManager;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.CoreInternalService;
import com.bytedance.ttgame.library.boot_manager.SubModuleContext;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;
import com.bytedance.ttgame.main.internal.log.LogManager;
import com.bytedance.ttgame.main.internal.log.ReleaseTree;
import com.bytedance.ttgame.module.crash.Task;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushConfig;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.pay.Billing;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import gsdk.impl.main.DEFAULT.CloudConfigManager;
import gsdk.impl.main.DEFAULT.FastSharedPreferencesProvider;
import gsdk.impl.main.DEFAULT.SettingsRequestService;
import gsdk.library.wrapper_settings_manager.AbSettingsManager;
import com.bytedance.ttgame.sdk.module.account.accountmanage.ui.AccountManagementActivity;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTBindInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

import gsdk.library.tt_sdk_account_impl.AccountStorage;
import gsdk.library.tt_sdk_account_impl.TTUserInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import gsdk.impl.main.DEFAULT.LanguageManager;
import gsdk.impl.main.DEFAULT.WebBridgeRegistry;
import timber.log.Timber;
import gsdk.impl.push.DEFAULT.PushSdk;

public class Rocket {
    public static final int GUEST_USER_TYPE = 1;

    private static final Rocket sInstance = new Rocket();

    private Application mApp;

    /** Set by a test to have the sign-in service refuse the next sign-ins with this error. */
    public GSDKError refuseSignIn;

    public static Rocket getInstance() {
        return sInstance;
    }

    public void initAfterAttachBaseContext(Application application) {
        mApp = application;
        ModuleManager.INSTANCE.init(application);
    }

    /** Boots the project's GSDK modules in this order, then answers onSuccess on the main thread. */
    public void init(Application application, final InitCallback callback, IPushService pushService) {
        mApp = application;
        CoreInternalService.init(application);
        ModuleManager.INSTANCE.getService(ILifecycleService.class).init(application, CoreInternalService.getConfig(), false);
        if (!Timber.forest().stream().anyMatch(t -> t instanceof ReleaseTree)) {
            Timber.plant(new ReleaseTree());
        }
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        cache.init(application);
        cache.addRemoteUpdateListener("pipo_settings", () -> SettingsManager.obtain(application, PipoOnlineSettings.class)
                .updateSettings(application, cache.optJsonObject("pipo_settings")), false);
        cache.update();
        AbSettingsManager.init(application, new FastSharedPreferencesProvider(), new SettingsRequestService());
        ModuleManager.INSTANCE.getService(IMainInternalService.class).isEmulator(null);
        new Task(new SubModuleContext(application)).init();
        LogManager.INSTANCE.init(application);
        PushConfig pushConfig = new PushConfig();
        PushSdk.Companion.getInstance().initOnApplication(application, pushConfig);
        PushSdk.Companion.getInstance().initPushSettings(application, pushConfig);
        PushSdk.Companion.getInstance().startPush(application);
        CloudConfigManager.getInstance().loadCloudData("init");
        WebBridgeRegistry.registerBridges();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new InitResult());
            }
        });
    }

    public <T extends IService> T getComponent(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }

    private SharedPreferences prefs() {
        return mApp.getSharedPreferences("rocket_stand_in", Context.MODE_PRIVATE);
    }

    public String getDeviceID(Context context) {
        return getComponent(ICoreInternalService.class).getDeviceId();
    }

    // ---- sign-in ----

    public boolean isCanAutoLoginNoUI() {
        return prefs().getBoolean("signed_in", false);
    }

    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        if (!isCanAutoLoginNoUI()) {
            callback.onFailed(new UserInfoResult(null, new GSDKError(-1, "no account to sign in")));
            return;
        }
        signIn(callback);
    }

    public void guestLogin(Activity activity, IAccountCallback<UserInfoResult> callback) {
        signIn(callback);
    }

    public void authLogin(Activity activity, int userType, IAccountCallback<UserInfoResult> callback) {
        signIn(callback);
    }

    /** Signs in the account store's latest account, making a guest account on the first sign-in. */
    private void signIn(IAccountCallback<UserInfoResult> callback) {
        if (refuseSignIn != null) {
            callback.onFailed(new UserInfoResult(null, refuseSignIn));
            return;
        }
        UserInfoDao dao = getComponent(IDatabaseService.class).getUserInfoDao();
        if (dao.getAllAccount().isEmpty()) {
            UserInfoData guest = new UserInfoData();
            guest.userType = GUEST_USER_TYPE;
            guest.userId = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
            guest.token = UUID.randomUUID().toString();
            guest.uuid = UUID.randomUUID().toString();
            guest.connect_infos = new ArrayList<>();
            new AccountStorage().saveLoginAccount(guest);
        }
        prefs().edit().putBoolean("signed_in", true).apply();
        TTUserInfo info = TTUserInfoManager.getInstance().adapt(dao.getAllAccount().get(0));
        callback.onSuccess(toResult(info, new GSDKError(0, "success")));
    }

    private static UserInfoResult toResult(TTUserInfo info, GSDKError error) {
        if (info == null) {
            return new UserInfoResult(null, error);
        }
        List<ExtraBindData> binds = new ArrayList<ExtraBindData>();
        for (TTBindInfo bind : info.getConnect_infos()) {
            binds.add(new ExtraBindData(bind.user_type, null));
        }
        ExtraData extra = new ExtraData(info.userType, info.userId, info.userType == GUEST_USER_TYPE, binds);
        return new UserInfoResult(new UserInfo(info.token, extra), error);
    }

    public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
        prefs().edit().putBoolean("signed_in", false).apply();
        callback.onSuccess(new UserInfoResult(null, new GSDKError(0, "success")));
    }

    public void authBindNoUI(Activity activity, int userType, IAccountCallback<UserInfoResult> callback) {
        startAccountManagement(activity, callback, new Intent(activity, AccountManagementActivity.class)
                .putExtra("is_in_bind_process", true).putExtra("without_ui_type", userType));
    }

    public void unBindNoUI(Activity activity, int userType, IAccountCallback<UserInfoResult> callback) {
        startAccountManagement(activity, callback, new Intent(activity, AccountManagementActivity.class)
                .putExtra("without_ui_unbind_type", userType));
    }

    /** Opens the account screen without UI; the LoginStatusEvent it posts is the callback's result. */
    private void startAccountManagement(Activity activity, IAccountCallback<UserInfoResult> callback, Intent intent) {
        EventBus.getDefault().register(new AccountResult(callback));
        activity.startActivity(intent.putExtra("is_without_ui", true));
    }

    public static class AccountResult {
        private final IAccountCallback<UserInfoResult> callback;

        AccountResult(IAccountCallback<UserInfoResult> callback) {
            this.callback = callback;
        }

        @Subscribe
        public void onEvent(LoginStatusEvent event) {
            EventBus.getDefault().unregister(this);
            UserInfoResult result = toResult(event.result.data, event.result.gsdkError);
            if (result.gsdkError.getCode() == 0) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(result);
            }
        }
    }

    /** No age window is asked for; the age gate confirms at once. */
    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        callback.onSuccess(new AgeGateResult(-1, 0, new GSDKError(0, "success")));
    }

    public void ageGate(Activity activity, IAgeGateCallback callback) {
        callback.onResult(true);
    }

    // ---- billing ----

    public void queryGoods(Activity activity, QueryGoodsParams params, IPayCallback<RocketGoods> callback) {
        Billing.queryGoods(callback);
    }

    public void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        Billing.pay(payInfo, callback);
    }

    // ---- settings ----

    public boolean isSandboxEnable(Context context) {
        return prefs().getBoolean("sandbox", false);
    }

    public void setSandboxEnable(Context context, boolean enable) {
        prefs().edit().putBoolean("sandbox", enable).apply();
    }

    public void setDebug(Context context, boolean debug) {
        ModuleManager.INSTANCE.setDebug(debug);
        getComponent(IMainInternalService.class).setDebug(debug);
    }

    public void changeLanguage(Activity activity, String language) {
        LanguageManager.changeLanguage(language);
    }

    public void isEmulator(IEmulatorCallback<Boolean> callback) {
        ModuleManager.INSTANCE.getService(IMainInternalService.class).isEmulator(new ICallback<EmulatorResult>() {
            @Override
            public void onSuccess(EmulatorResult result) {
                callback.onSuccess(result.isEmulator, result.emulatorType);
            }

            @Override
            public void onFailed(EmulatorResult result) {
                callback.onFailed(new GSDKError(-1, "emulator check failed"));
            }
        });
    }
}
