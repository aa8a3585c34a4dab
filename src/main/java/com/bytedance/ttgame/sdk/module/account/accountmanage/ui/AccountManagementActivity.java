/*
 * Runs the account bind, unbind and force-rebind flows for the most recent local account, either
 * through a navigation-graph screen or headlessly when the intent carries is_without_ui. onCreate
 * loads the newest history record from the user database, keeps it in mCurrentUserInfoData and,
 * depending on intent extras, starts authBindWithoutUI, forceRebindWithoutUI or unBindWithoutUI,
 * or shows the account screen. Each headless flow ends by pushing a UserInfoResponse into one of
 * three AccountViewModel LiveData channels (bind, unbind, force rebind). The observers registered
 * in onCreate then update the SDK user state on success, or post a LoginStatusEvent on the default
 * EventBus and finish on headless failure. After some failures and after unbinding the current
 * account, bindFailProcess and unbindCurrentProcess log out and may switch account, passing the
 * target through the static pendingSwitchUserInfoData to handleSwitchAccountResult.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;
import com.bytedance.ttgame.sdk.module.ui.I18nBaseActivity;

import gsdk.library.tt_sdk_account_impl.AccountConstants;
import gsdk.library.tt_sdk_account_impl.AccountStorage;
import gsdk.library.tt_sdk_account_impl.AccountViewModel;
import gsdk.library.tt_sdk_account_impl.AuthErrorHelper;
import gsdk.library.tt_sdk_account_impl.AuthorizeHelper;
import gsdk.library.tt_sdk_account_impl.AuthorizeServiceProvider;
import gsdk.library.tt_sdk_account_impl.BindingReporter;
import gsdk.library.tt_sdk_account_impl.EmailLoginHelper;
import gsdk.library.tt_sdk_account_impl.LoginStateHelper;
import gsdk.library.tt_sdk_account_impl.MonitorReporter;
import gsdk.library.tt_sdk_account_impl.MultiVisitorManager;
import gsdk.library.tt_sdk_account_impl.PlatformUtils;
import gsdk.library.tt_sdk_account_impl.ResponseFactory;
import gsdk.impl.main.DEFAULT.CloudConfigManager;
import gsdk.library.tt_sdk_account_impl.SwitchAccountHelper;
import gsdk.library.tt_sdk_account_impl.TTUserInfoManager;
import gsdk.library.tt_sdk_account_impl.ToastUtils;
import gsdk.library.wrapper_account.BDAccountApi;
import gsdk.library.wrapper_account.BDAccountApiFactory;
import gsdk.library.wrapper_account.GoogleSignOutService;
import gsdk.library.wrapper_account.LogoutCallback;
import gsdk.library.wrapper_account.LogoutResponse;
import gsdk.library.wrapper_account.ServiceLoader;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class AccountManagementActivity extends I18nBaseActivity {
    private static final String TAG = "AccountManagementActivity";
    /**
     * Account handed to SwitchAccountHelper by bindFailProcess or unbindCurrentProcess, read back
     * in handleSwitchAccountResult to either save it as the login account or clear its auto-login.
     * Because it is static, every instance of this activity shares it, and the latest switch to
     * start overwrites it.
     */
    private static UserInfoData pendingSwitchUserInfoData;
    /**
     * Compared, ignoring case, with the message of a TTSwitchAccountResponse in
     * handleSwitchAccountResult to decide whether an account switch worked.
     */
    private static final String SUCCESS = "success";

    /**
     * Account the flows act on. It is first set from the newest history record in onCreate,
     * replaced after a successful bind, force rebind, unbind of a non-current account or account
     * switch, and set to null when a switch does not succeed. canBindMore and
     * findBackCurrentPassportUid read it.
     */
    public UserInfoData mCurrentUserInfoData = null;

    /**
     * Assigned in onCreate after the history observer is registered; the history callback only
     * fires once the activity is started, so the headless flows find it set, and handleBindResult
     * still returns early if it is null.
     */
    private AccountViewModel accountViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        // Fullscreen is applied right after the layout is set, before any fragment or dialog is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ToastUtils.init(getApplicationContext());

        // The authorize service is initialised before any flow can call authorize;
        // onActivityResult and onDestroy forward to the same provided service.
        AuthorizeServiceProvider.provideAuthorizeService().init(getApplicationContext());

        IDatabaseService databaseService = ModuleManager.INSTANCE.getService(
                IDatabaseService.class);
        UserInfoDao userInfoDao = databaseService.getUserInfoDao();

        // Only the first element of this list is used, and it is treated as the current logged-in
        // account.
        LiveData<List<UserInfoData>> historyLiveData = userInfoDao.getHistoryAccount();

        historyLiveData.observe(this, new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(List<UserInfoData> userInfoDataList) {
                // The first non-empty emission decides the whole flow, and the observer removes
                // itself at once so that later emissions of the history list cannot start a second
                // bind or unbind. An empty or null list means no account, handled in the last else
                // branch.
                if (userInfoDataList != null && !userInfoDataList.isEmpty()) {
                    UserInfoData userInfoData = userInfoDataList.get(0);
                    mCurrentUserInfoData = userInfoData;
                    historyLiveData.removeObserver(this);
                    // An account may proceed when its userType is 1, it is already bound, or it
                    // has a connect_infos entry whose user_type is not 1 (or it has entries and
                    // userType 99). Example: userType 2, isBound false, connect_infos [{user_type
                    // 1}] gives isNoThirdPartyBinding true, so none of the three hold and the
                    // cannot-bind branches below run.
                    if (userInfoData.userType == 1 || userInfoData.isBound ||
                            !isNoThirdPartyBinding(userInfoData)) {
                        // Headless dispatch checks is_in_bind_process first, then
                        // is_in_rebind_process, and otherwise unbinds. The bind type defaults to
                        // 1; rebind type and force flag default to -1, and a missing force flag of
                        // -1 is not 0, so it runs the force path. A missing unbind type of -1
                        // makes unBindWithoutUI return without posting any result.
                        if (isWithoutUi()) {
                            if (getIntent().getBooleanExtra("is_in_bind_process", false)) {
                                authBindWithoutUI(userInfoData, getIntent().getIntExtra("without_ui_type",
                                        1));
                            } else if (getIntent().getBooleanExtra("is_in_rebind_process", false)) {
                                int type = getIntent().getIntExtra("without_ui_force_rebind_type",
                                        -1);
                                int isForce = getIntent().getIntExtra("without_ui_force_rebind",
                                        -1);
                                forceRebindWithoutUI(userInfoData, type, isForce);
                            } else {
                                unBindWithoutUI(userInfoData,
                                        getIntent().getIntExtra("without_ui_unbind_type", -1));
                            }
                        } else {
                            showAccountFragment(userInfoData);
                        }
                    } else if (isWithoutUi()) {
                        // Headless callers that may not bind get code -1005 on the bind channel
                        // even when a rebind or unbind was requested; the bind observer maps it
                        // through ServerErrorCodeMapping in its default branch, posts the event
                        // and finishes.
                        UserInfoResponse response = new UserInfoResponse();
                        response.code = -1005;
                        response.message = getString(R.string.gsdk_account_account_cannot_bind);
                        ViewModelProviders.of(AccountManagementActivity.this)
                                .get(AccountViewModel.class)
                                .getBindLiveData()
                                .setValue(response);
                    } else if (CloudConfigManager.getInstance().isMultiBindStatus()) {
                        showAccountFragment(userInfoData);
                    } else {
                        ToastUtils.init(getApplicationContext());
                        ToastUtils.t(getApplicationContext(),
                                getString(R.string.gsdk_account_account_cannot_bind));
                        finish();
                    }
                } else {
                    // No stored account: headless callers get -109800 on the channel matching the
                    // requested flow through postFailure, and each observer passes -109800 through
                    // unchanged; with a screen the activity simply closes.
                    if (isWithoutUi()) {
                        postFailure(-109800, "user not login");
                    } else {
                        finish();
                    }
                }
            }
        });

        accountViewModel = ViewModelProviders.of(this)
                .get(AccountViewModel.class);

        // Bind results from every source (limit check, install check, authorize failure, bind
        // request, postFailure, onCreate) arrive here. The loading dialog is dismissed on each
        // emission, and success requires both code 0 and non-null data.
        accountViewModel.getBindLiveData().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(UserInfoResponse response) {
                dismissLoadingDialog();
                if (response != null) {
                    if (response.code == 0 && response.data != null) {
                        UserInfoData userInfoData = response.data;
                        // On success the SDK user id and the app-log headers are refreshed before
                        // TTUserInfo is replaced, so the posted LoginStatusEvent carries the
                        // updated user. Its type comes from getLoginType: 7 headless, 3 with a
                        // screen.
                        ModuleManager
                                .INSTANCE
                                .getService(IGameSdkConfigService.class)
                                .setsUserId(userInfoData.userId);
                        ModuleManager
                                .INSTANCE
                                .getService(IMainInternalService.class)
                                .appLogUpdateCustomHeaders();

                        TTUserInfo info = TTUserInfoManager.getInstance().adapt(userInfoData);
                        TTUserInfoManager.getInstance().setTTUserInfo(info);

                        TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                        ttUserInfoResult.data = TTUserInfoManager.getInstance().getTTUserInfo();
                        ttUserInfoResult.gsdkError = new GSDKError(response.code, response.message);
                        LoginStatusEvent userInfoResultEvent = new LoginStatusEvent(ttUserInfoResult, getLoginType());
                        EventBus.getDefault().post(userInfoResultEvent);
                        finish();
                    } else {
                        if (isWithoutUi()) {
                            TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                            int gsdkErrorCode, originCode;
                            String origin;
                            String originMessage;
                            // Headless error mapping: -3000 becomes -103001; -100001 takes
                            // response.errorCode (filled from the parsed authorize error), maps it
                            // with AuthErrorHelper, writes it back into response.code and builds
                            // an origin string from the detail code and message; -109800 stays
                            // -109800; -1014 becomes -101006; anything else goes through
                            // ServerErrorCodeMapping. Example: code -1014 with message m gives
                            // GSDKError(-101006, m, -1014, m, "").
                            switch (response.code) {
                                case -3000:
                                    gsdkErrorCode = -103001;
                                    origin = "";
                                    originCode = response.code;
                                    originMessage = response.message;
                                    break;
                                case -100001:
                                    origin = "code=" + response.detailErrorCode + ",messsage=" + response.detailErrorMsg;
                                    originCode = response.errorCode;
                                    originMessage = response.message;
                                    gsdkErrorCode = AuthErrorHelper.getAuthLoginErrorGCode(originCode);
                                    response.code = originCode;
                                    break;
                                case -109800:
                                    gsdkErrorCode = originCode = -109800;
                                    origin = "";
                                    originMessage = response.message;
                                    break;
                                case -1014:
                                    origin = "";
                                    originMessage = response.message;
                                    gsdkErrorCode = -101006;
                                    originCode = response.code;
                                    break;
                                default:
                                    gsdkErrorCode = ServerErrorCodeMapping.convertServerErrorCode(response.code);
                                    originCode = response.code;
                                    origin = "";
                                    originMessage = response.message;
                                    break;
                            }
                            ttUserInfoResult.gsdkError = new GSDKError(gsdkErrorCode, response.message,
                                    originCode, originMessage, origin);
                            // data is a fresh TTUserInfo on every headless failure, so listeners
                            // never receive null data; the conflicting user id from a failed bind
                            // is copied only when the server returned account data.
                            ttUserInfoResult.data = new TTUserInfo();
                            //bind时的冲突用户id
                            if (response.data != null){
                                ttUserInfoResult.data.setConflictUserId(response.data.conflictUserId);
                            }
                            LoginStatusEvent userInfoResultEvent =
                                    new LoginStatusEvent(ttUserInfoResult, getLoginType());
                            EventBus.getDefault().post(userInfoResultEvent);
                            finish();
                        } else {
                            ToastUtils.t(ModuleManager
                                    .INSTANCE
                                    .getService(IMainInternalService.class)
                                    .getAppContext(), response.message);
                        }
                    }
                }
            }
        });

        // Unbind results are handled like bind results, but the event type is fixed at 10, the
        // loading dialog is not touched and a failure with a screen does nothing. Headless
        // failures map -3000 to -103001, keep -109800 and convert other codes through
        // ServerErrorCodeMapping, with no origin string and no data.
        accountViewModel.getUnBindLiveData().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(UserInfoResponse response) {
                if (response != null) {
                    if (response.code == 0 && response.data != null) {
                        UserInfoData userInfoData = response.data;
                        ModuleManager
                                .INSTANCE
                                .getService(IGameSdkConfigService.class)
                                .setsUserId(userInfoData.userId);
                        ModuleManager
                                .INSTANCE
                                .getService(IMainInternalService.class)
                                .appLogUpdateCustomHeaders();

                        TTUserInfo info = TTUserInfoManager.getInstance().adapt(userInfoData);
                        TTUserInfoManager.getInstance().setTTUserInfo(info);

                        TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                        ttUserInfoResult.data = TTUserInfoManager.getInstance().getTTUserInfo();
                        ttUserInfoResult.gsdkError = new GSDKError(response.code, response.message);
                        LoginStatusEvent userInfoResultEvent = new LoginStatusEvent(ttUserInfoResult,
                                10);
                        EventBus.getDefault().post(userInfoResultEvent);
                        finish();
                    } else {
                        if (isWithoutUi()) {
                            TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                            int gsdkErrorCode, originCode;
                            String originMessage;
                            switch (response.code) {
                                case -3000:
                                    gsdkErrorCode = -103001;
                                    originCode = response.code;
                                    originMessage = response.message;
                                    break;
                                case -109800:
                                    gsdkErrorCode = originCode = -109800;
                                    originMessage = response.message;
                                    break;
                                default:
                                    gsdkErrorCode = ServerErrorCodeMapping.convertServerErrorCode(response.code);
                                    originCode = response.code;
                                    originMessage = response.message;
                                    break;

                            }
                            ttUserInfoResult.gsdkError = new GSDKError(gsdkErrorCode, response.message,
                                    originCode, originMessage);
                            LoginStatusEvent userInfoResultEvent =
                                    new LoginStatusEvent(ttUserInfoResult,
                                            10);
                            EventBus.getDefault().post(userInfoResultEvent);
                            finish();
                        }
                    }
                }
            }
        });

        // Force-rebind results use the fixed event type 11. The cancel path of
        // forceRebindWithoutUI posts code 0 with the unchanged account, so this observer treats a
        // cancel as success and reports the current user; the error mapping matches the unbind
        // observer.
        accountViewModel.getForceRebindLiveData().observe(this, new Observer<UserInfoResponse>() {
            @Override
            public void onChanged(UserInfoResponse response) {
                if (response != null) {
                    if (response.code == 0 && response.data != null) {
                        UserInfoData userInfoData = response.data;
                        ModuleManager
                                .INSTANCE
                                .getService(IGameSdkConfigService.class)
                                .setsUserId(userInfoData.userId);
                        ModuleManager
                                .INSTANCE
                                .getService(IMainInternalService.class)
                                .appLogUpdateCustomHeaders();

                        TTUserInfo info = TTUserInfoManager.getInstance().adapt(userInfoData);
                        TTUserInfoManager.getInstance().setTTUserInfo(info);

                        TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                        ttUserInfoResult.data = TTUserInfoManager.getInstance().getTTUserInfo();
                        ttUserInfoResult.gsdkError = new GSDKError(response.code, response.message);
                        LoginStatusEvent userInfoResultEvent = new LoginStatusEvent(ttUserInfoResult,
                                11);
                        EventBus.getDefault().post(userInfoResultEvent);
                        finish();
                    } else {
                        if (isWithoutUi()) {
                            TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                            int gsdkErrorCode, originCode;
                            String originMessage;
                            switch (response.code) {
                                case -3000:
                                    gsdkErrorCode = -103001;
                                    originCode = response.code;
                                    originMessage = response.message;
                                    break;
                                case -109800:
                                    gsdkErrorCode = originCode = -109800;
                                    originMessage = response.message;
                                    break;
                                default:
                                    gsdkErrorCode = ServerErrorCodeMapping.convertServerErrorCode(response.code);
                                    originCode = response.code;
                                    originMessage = response.message;
                                    break;
                            }
                            ttUserInfoResult.gsdkError = new GSDKError(gsdkErrorCode, response.message,
                                    originCode, originMessage);
                            LoginStatusEvent userInfoResultEvent =
                                    new LoginStatusEvent(ttUserInfoResult,
                                            11);
                            EventBus.getDefault().post(userInfoResultEvent);
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * Routes a failure using the same extra order as the headless dispatch in onCreate (bind, then
     * rebind, then unbind), so the observer of the requested flow maps the code and finishes the
     * activity.
     */
    private void postFailure(int gsdkErrorCode, String message) {
        UserInfoResponse response = UserInfoResponse.newUserInfoResponse(gsdkErrorCode, message);
        if (getIntent().getBooleanExtra("is_in_bind_process", false)) {
            ViewModelProviders.of(this)
                    .get(AccountViewModel.class)
                    .getBindLiveData()
                    .setValue(response);
        } else if (getIntent().getBooleanExtra("is_in_rebind_process", false)) {
            ViewModelProviders.of(this)
                    .get(AccountViewModel.class)
                    .getForceRebindLiveData()
                    .setValue(response);
        } else {
            ViewModelProviders.of(this)
                    .get(AccountViewModel.class)
                    .getUnBindLiveData()
                    .setValue(response);
        }
    }

    /**
     * Inflates nav_bind_graph, forces account_management as its start destination and passes the
     * account under AccountConstants.CURRENT_ACCOUNT as the start arguments. If the nav host
     * fragment is not found nothing is shown and the activity stays open.
     */
    private void showAccountFragment(UserInfoData userInfoData) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(AccountConstants.CURRENT_ACCOUNT, userInfoData);
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.account_nav_host_fragment);
        if (navHostFragment != null) {
            NavController navController = navHostFragment.getNavController();
            NavGraph navGraph = navController.getNavInflater().inflate(R.navigation.nav_bind_graph);
            navGraph.setStartDestination(R.id.account_management);
            navController.setGraph(navGraph, arguments);
        }
    }

    /**
     * Read from the intent on every call; a missing extra means the screen flow.
     */
    private boolean isWithoutUi() {
        return getIntent().getBooleanExtra("is_without_ui", false);
    }

    /**
     * Headless bind runs in this order: bind-limit check, install check for type 15, start report
     * and request parameters, optional GoogleSignOutService sign-out for type 5, then platform
     * authorization (or email login for type 17), whose success goes to handleBindResult to send
     * the actual bind request. A null account returns without posting any result.
     */
    public void authBindWithoutUI(UserInfoData userInfoData, int type) {

        if (userInfoData == null) {
            return;
        }

        //达到上限后不能绑定了
        if(!canBindMore()){
            UserInfoResponse response = new UserInfoResponse();
            response.code = -1022;
            response.message = ModuleManager.INSTANCE
                    .getService(IMainInternalService.class)
                    .getAppContext()
                    .getResources()
                    .getString(R.string.gsdk_account_bind_limit);
            BindingReporter.sendBindingBindResult(false, type, response.code,
                    response.message, 0);
            ViewModelProviders.of(this)
                    .get(AccountViewModel.class)
                    .getBindLiveData()
                    .setValue(response);

            if (userInfoData.userType == 1) {
                MonitorReporter.authBindFailMonitor(response.code, response.message, "bsdk_fail",
                        userInfoData.userId, PlatformUtils.getPlatformNameByUserType(type), true);
            } else {
                MonitorReporter.authBindFailMonitor(response.code, response.message, "bsdk_fail",
                        userInfoData.userId, PlatformUtils.getPlatformNameByUserType(type), false);
            }
            return;
        }

        // For type 15 the authorize service must confirm the platform app is installed and
        // supports authorization; otherwise code -105021 with a not-installed message is posted
        // without any report.
        if (type == 15 &&
                (!AuthorizeServiceProvider.provideAuthorizeService()
                        .isAppInstalledAndSupportAuthorization(this,
                                PlatformUtils.getPlatformByUserType(type)))) {
            UserInfoResponse response = new UserInfoResponse();
            response.code = -105021;
            response.message = getApplication().getResources().getString(
                    R.string.gsdk_account_tiktok_not_installed);
            ViewModelProviders.of(this)
                    .get(AccountViewModel.class)
                    .getBindLiveData()
                    .setValue(response);
            return;
        }

        BindingReporter.startBind(userInfoData, 0, PlatformUtils.getPlatformNameByUserType(type));
        // Parameters for the bind request sent later by handleBindResult: flag is 1 when the
        // account is already bound, else 0. startTime is taken before authorization, so the
        // durations MonitorReporter receives include the time spent authorizing.
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", userInfoData.isBound ? 1 : 0);
        params.put("bind_type", type);
        params.put("user_type", userInfoData.userType);
        params.put("user_id", userInfoData.userId);
        params.put("token", userInfoData.token);
        long startTime = System.currentTimeMillis();

        // Type 5 on the bsdkintl channel signs out through GoogleSignOutService before
        // authorizing; when the SDK config is absent, or the service is not found, this is
        // skipped.
        if (type == 5){
            if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null &&
                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig()
                            .getChannelOp().equals("bsdkintl")){
                GoogleSignOutService signOutService = ServiceLoader.getService(GoogleSignOutService.class);
                if (signOutService != null){
                    signOutService.googleSignOut();
                }
            }
        }
        // Every type except 17 authorizes with the platform chosen by PlatformUtils; success
        // passes the authorize response to handleBindResult together with the prepared parameters
        // and start time.
        if (type != 17){
            AuthorizeServiceProvider
                    .provideAuthorizeService()
                    .authorize(this, PlatformUtils.getPlatformByUserType(type),
                            new AuthorizeHelper.AuthorizeCallback() {
                                @Override
                                public void onSuccess(UserInfoResponse authResponse) {
                                    handleBindResult(authResponse, userInfoData, type, params, startTime);
                                }

                                @Override
                                public void onFailed(int code, String message, String originErrorMessage) {
                                    // The message shown is a fixed localized authorization-failure
                                    // string, while the callback's code is kept. The parsed origin
                                    // codes are copied only when the parser returns something
                                    // other than Integer.MIN_VALUE, and the bind observer reads
                                    // errorCode and the detail fields from them for code -100001.
                                    String errMsg = ModuleManager.INSTANCE.getService(
                                            IMainInternalService.class).getAppContext().getResources()
                                            .getString(R.string.gsdk_account_authorization_failure);
                                    UserInfoResponse response = new UserInfoResponse();
                                    response.code = code;
                                    response.message = errMsg;

                                    AuthErrorHelper.ParsedErrorCodes errorCodes = AuthErrorHelper
                                            .splitOriginErrorCodes(originErrorMessage);
                                    if (errorCodes.getError() != Integer.MIN_VALUE) {
                                        response.errorCode = errorCodes.getError();
                                        response.errorMsg = errorCodes.getErrorMsg();
                                        response.detailErrorCode = errorCodes.getDetailErrorCode();
                                        response.detailErrorMsg = errorCodes.getDetailErrorMsg();
                                    }

                                    // The report keeps the callback's own message, unlike the
                                    // response posted to the bind channel.
                                    BindingReporter.sendBindingBindResult(false, type, code, message, 0);
                                    ViewModelProviders.of(AccountManagementActivity.this)
                                            .get(AccountViewModel.class)
                                            .getBindLiveData()
                                            .setValue(response);
                                }
                            }, null);
        } else { // 绑定邮箱
            // Type 17 logs in with the email and password taken from the intent extras "email" and
            // "email_password".
            String email = getIntent().getStringExtra("email");
            String password = getIntent().getStringExtra("email_password");
            EmailLoginHelper.INSTANCE.emailLogin(AccountManagementActivity.this,
                    email, password, new EmailLoginHelper.EmailLoginCallback() {
                @Override
                public void onSuccess(UserInfoResponse authResponse) {
                    handleBindResult(authResponse, userInfoData, type, params, startTime);
                }

                @Override
                public void onFailed(UserInfoResponse response) {
                    // Email failure posts its LoginStatusEvent directly and finishes, skipping the
                    // bind channel and its error mapping; the GSDKError is built from the
                    // response's own code, message, errorCode and errorMsg.
                    BindingReporter.sendBindingBindResult(false, type, response.errorCode,
                            response.errorMsg, 0);

                    TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
                    ttUserInfoResult.gsdkError = new GSDKError(response.code, response.message,
                            response.errorCode, response.errorMsg);
                    ttUserInfoResult.data = new TTUserInfo();
                    LoginStatusEvent userInfoResultEvent =
                            new LoginStatusEvent(ttUserInfoResult, getLoginType());
                    EventBus.getDefault().post(userInfoResultEvent);
                    finish();
                }
            });
        }

    }

    /**
     * Returns without posting anything when the account is null or the type is -1, so a headless
     * caller that omits the unbind type gets no event. Otherwise it sends the unbind request with
     * type, user type and token and observes its Resource status.
     */
    public void unBindWithoutUI(UserInfoData userInfoData, int type) {
        if (userInfoData == null || type == -1) {
            return;
        }
        Timber.tag(TAG).d("unBindWithoutUI -> start unbind, userInfoData:%s, type:%d", userInfoData, type);
        BindingReporter.unbindStart(userInfoData, 0, PlatformUtils.getPlatformNameByUserType(type));
        HashMap<String, Object> params = new HashMap<>();
        params.put("unbind_type", type);
        params.put("user_type", userInfoData.userType);
        params.put("token", userInfoData.token);

        long startTime = System.currentTimeMillis();
        accountViewModel.startUnBind(params);

        accountViewModel.getUnBindData().observe(AccountManagementActivity.this,
                new Observer<Resource<UserInfoResponse>>() {
                    @Override
                    public void onChanged(Resource<UserInfoResponse> userInfoResponseResource) {
                        if (userInfoResponseResource != null) {
                            switch (userInfoResponseResource.status) {
                                case SUCCESS:
                                    UserInfoResponse response = userInfoResponseResource.data;
                                    if (response == null) {
                                        return;
                                    }
                                    // A successful unbind first tidies multi-visitor records when
                                    // a visitor was unbound, then restores the passport uid
                                    // through findBackCurrentPassportUid, because
                                    // isUnBindCurrentAccount compares connect_infos against that
                                    // ttUserId.
                                    if (response.isSuccess()) {
                                        long endTime = System.currentTimeMillis();
                                        //多客逻辑
                                        if (MultiVisitorManager.isUnbindVisitor(response.data)) {
                                            MultiVisitorManager.deleteOtherVisitor(response.data);
                                            MultiVisitorManager.setLastLoginVisitorClientUUID(response.data);
                                        }
                                        findBackCurrentPassportUid(response.data);
                                        // If the unbound binding was the one in use,
                                        // unbindCurrentProcess logs out and may switch account;
                                        // otherwise the returned account is saved as the login
                                        // account with isScLogin 0 and becomes the current
                                        // account. Either way the result is then posted to the
                                        // unbind observer.
                                        if (isUnBindCurrentAccount(type, response.data)) {
                                            unbindCurrentProcess(response.data);
                                        } else {
                                            if (response.data != null) {
                                                response.data.isScLogin = 0;
                                            }
                                            AccountStorage accountStorage = new AccountStorage();
                                            accountStorage.saveLoginAccount(response.data);
                                            mCurrentUserInfoData = response.data;
                                        }
                                        BindingReporter.sendBindingUnbindResult(true, type, 0, "", 0);
                                        ViewModelProviders.of(AccountManagementActivity.this)
                                                .get(AccountViewModel.class)
                                                .getUnBindLiveData()
                                                .setValue(response);
                                        if (userInfoData != null) {
                                            MonitorReporter.unBindSuccessMonitor(userInfoData.userId,
                                                    PlatformUtils.getPlatformNameByUserType(type),
                                                    (endTime - startTime));
                                        }
                                    } else {
                                        BindingReporter.sendBindingUnbindResult(true, type, response.code,
                                                response.message, 0);
                                        ViewModelProviders.of(AccountManagementActivity.this)
                                                .get(AccountViewModel.class)
                                                .getUnBindLiveData()
                                                .setValue(response);
                                        if (userInfoData != null && response != null) {
                                            MonitorReporter.unBindFailMonitor(response.code,
                                                    response.message, "bsdk_fail",
                                                    userInfoData.userId,
                                                    PlatformUtils.getPlatformNameByUserType(type));
                                        }
                                    }
                                    break;
                                case LOADING:
                                    break;
                                // Network or request errors are reported with code -3000 and the
                                // resource message, while observers receive the ResponseFactory
                                // network-error response instead of the raw resource.
                                case ERROR:
                                    BindingReporter.sendBindingUnbindResult(true, type,
                                            -3000,
                                            userInfoResponseResource.message, 0);
                                    ViewModelProviders.of(AccountManagementActivity.this)
                                            .get(AccountViewModel.class)
                                            .getUnBindLiveData()
                                            .setValue(ResponseFactory.failWithNetWorkError());
                                    if (userInfoData != null) {
                                        MonitorReporter
                                                .unBindFailMonitor(-3000,
                                                        userInfoResponseResource.message, "bsdk_fail",
                                                        userInfoData.userId,
                                                        PlatformUtils.getPlatformNameByUserType(type));
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * A force flag of 0 cancels: the account is logged out through bindFailProcess, a cancel
     * result is reported with -1014, and code 0 with the original account is posted so the rebind
     * observer reports it as success. Any other flag, including the default -1, sends a bind
     * request with force set to 1.
     */
    public void forceRebindWithoutUI(UserInfoData userInfoData, int type, int forceFlag) {

        if (userInfoData == null) {
            return;
        }

        /**
         * 强制绑定分为：
         * 1. 取消强制绑定，返回当前账号信息
         * 2. 执行强制绑定，走正常的绑定流程
         */
        if (forceFlag == 0) { //取消强制绑定
            bindFailProcess(userInfoData);
            UserInfoResponse response = new UserInfoResponse();
            response.code = 0;
            response.message = getString(R.string.gsdk_account_force_rebind_cancel_no_ui);
            response.data = userInfoData;
            BindingReporter.sendBindingBindResult(false, type,
                    -1014, response.message, 0);
            ViewModelProviders.of(this)
                    .get(AccountViewModel.class)
                    .getForceRebindLiveData()
                    .setValue(response);
        } else {
            BindingReporter.startForciblyBind(userInfoData, 0, PlatformUtils.getPlatformNameByUserType(type));
            HashMap<String, Object> params = new HashMap<>();
            params.put("flag", userInfoData.isBound ? 1 : 0);
            params.put("bind_type", type);
            params.put("force", 1); // 强制绑定
            params.put("user_type", userInfoData.userType);
            params.put("user_id", userInfoData.userId);
            params.put("token", userInfoData.token);

            if (type == 5){
                if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null &&
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig()
                                .getChannelOp().equals("bsdkintl")){
                    GoogleSignOutService signOutService = ServiceLoader.getService(GoogleSignOutService.class);
                    if (signOutService != null){
                        signOutService.googleSignOut();
                    }
                }
            }

            // startTime is taken just before the request, so the monitor durations cover only the
            // server call.
            long startTime = System.currentTimeMillis();
            accountViewModel.startForceReBind(params);
            accountViewModel.getForceRebindData().observe(AccountManagementActivity.this,
                    new Observer<Resource<UserInfoResponse>>() {
                        @Override
                        public void onChanged(Resource<UserInfoResponse> userInfoResponseResource) {
                            if (userInfoResponseResource != null) {
                                switch (userInfoResponseResource.status) {
                                    case SUCCESS:
                                        UserInfoResponse response = userInfoResponseResource.data;
                                        if (response == null) {
                                            return;
                                        }
                                        if (response.isSuccess()) {
                                            long endTime = System.currentTimeMillis();
                                            // The returned account's ttUserId becomes the puid of
                                            // the first connect_infos entry whose user_type equals
                                            // the rebind type, or 0 when none matches.
                                            if (response.data != null) {
                                                response.data.ttUserId = findPuidForForceRebind(type, response.data);
                                                response.data.isScLogin = 0;
                                            }

                                            TTUserInfo info = TTUserInfoManager.getInstance().adapt(response.data);
                                            TTUserInfoManager.getInstance().setTTUserInfo(info);

                                            AccountStorage accountStorage = new AccountStorage();
                                            accountStorage.saveLoginAccount(response.data);
                                            mCurrentUserInfoData = response.data;
                                            SpUtil.setSharedPreferences("is_guest_entrance",
                                                    false,
                                                    ModuleManager.INSTANCE
                                                            .getService(IMainInternalService.class)
                                                            .getAppContext());

                                            BindingReporter.sendBindingBindResult(true, type, 0, "", 0);

                                            ViewModelProviders.of(AccountManagementActivity.this)
                                                    .get(AccountViewModel.class)
                                                    .getForceRebindLiveData()
                                                    .setValue(response);

                                            if (userInfoData != null) {
                                                if (userInfoData.userType == 1){
                                                    MonitorReporter.authBindSuccessMonitor(userInfoData.userId,
                                                            PlatformUtils.getPlatformNameByUserType(type), true, (endTime - startTime));
                                                } else {
                                                    MonitorReporter.authBindSuccessMonitor(userInfoData.userId,
                                                            PlatformUtils.getPlatformNameByUserType(type), false, (endTime - startTime));
                                                }
                                            }
                                            SpUtil.setSharedPreferences("is_guest_entrance",
                                                    false,
                                                    ModuleManager.INSTANCE
                                                            .getService(IMainInternalService.class)
                                                            .getAppContext());
                                        } else {
                                            // A rejected force rebind signs out of the bsdkintl
                                            // Google session and logs out through bindFailProcess
                                            // before posting, so the posted result comes after the
                                            // logout has started.
                                            signOutGoogleIfIntl();
                                            bindFailProcess(userInfoData);
                                            BindingReporter.sendBindingBindResult(false, type,
                                                    response.code, response.message, 0);
                                            ViewModelProviders.of(AccountManagementActivity.this)
                                                    .get(AccountViewModel.class)
                                                    .getForceRebindLiveData()
                                                    .setValue(response);

                                            if (userInfoData != null && response != null) {
                                                if (userInfoData.userType == 1){
                                                    MonitorReporter.authBindFailMonitor(response.code,
                                                            response.message, "bsdk_fail",
                                                            userInfoData.userId,
                                                            PlatformUtils.getPlatformNameByUserType(type), true);
                                                } else {
                                                    MonitorReporter.authBindFailMonitor(response.code,
                                                            response.message, "bsdk_fail",
                                                            userInfoData.userId,
                                                            PlatformUtils.getPlatformNameByUserType(type), false);
                                                }
                                            }
                                        }
                                        break;
                                    case LOADING:
                                        break;
                                    case ERROR:
                                        signOutGoogleIfIntl();
                                        bindFailProcess(userInfoData);
                                        BindingReporter.sendBindingBindResult(false, type,
                                                -3000,
                                                userInfoResponseResource.message, 0);
                                        ViewModelProviders.of(AccountManagementActivity.this)
                                                .get(AccountViewModel.class)
                                                .getForceRebindLiveData()
                                                .setValue(ResponseFactory.failWithNetWorkError());

                                        if (userInfoData != null) {
                                            if (userInfoData.userType == 1){
                                                MonitorReporter.authBindFailMonitor(
                                                        -3000,
                                                        userInfoResponseResource.message, "bsdk_fail",
                                                        userInfoData.userId,
                                                        PlatformUtils.getPlatformNameByUserType(type), true);
                                            } else {
                                                MonitorReporter.authBindFailMonitor(
                                                        -3000,
                                                        userInfoResponseResource.message, "bsdk_fail",
                                                        userInfoData.userId,
                                                        PlatformUtils.getPlatformNameByUserType(type), false);
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Signs out only when the SDK config exists and its channel op equals bsdkintl; a missing
     * GoogleSignOutService is skipped.
     */
    private void signOutGoogleIfIntl() {
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig () != null
                && ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig()
                .getChannelOp().equals("bsdkintl")) {
            GoogleSignOutService signOutService = ServiceLoader.getService(GoogleSignOutService.class);
            if (signOutService != null) {
                signOutService.googleSignOut();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Platform authorization may return through an activity result, so the result is forwarded
        // to the same authorize service that started it.
        AuthorizeServiceProvider.provideAuthorizeService().onActivityResult(requestCode, resultCode, data);
    }

    private int getLoginType() {
        // Type used for bind events: 7 headless, 3 with a screen; unbind and force-rebind events
        // use 10 and 11 instead.
        return isWithoutUi() ? 7 : 3;
    }

    private static UserInfoData lastUserInfoData;
    /**
     * Replaced with a new API object on each call to bindFailProcess or unbindCurrentProcess.
     */
    private static BDAccountApi bdAccountApi;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AuthorizeServiceProvider.provideAuthorizeService().onDestroy();
    }

    /**
     * Logs out through BDAccountApi and acts on the logout response; a null response changes
     * nothing. With no account or a ttUserId of 0, a failed logout clears auto-login and deletes
     * the record, while a successful one saves the account as the login account. Otherwise it
     * switches to ttUserId, storing the account in pendingSwitchUserInfoData first so
     * handleSwitchAccountResult can save or clear it.
     */
    public void bindFailProcess(UserInfoData userInfoData) {
        bdAccountApi = BDAccountApiFactory.createBDAccountApi(AccountManagementActivity.this);
        bdAccountApi.logout("user_logout", null,
                new LogoutCallback<LogoutResponse>() {
                    @Override
                    public void onResponse(LogoutResponse data) {
                        if (data != null) {
                            if (userInfoData == null || userInfoData.ttUserId == 0) {
                                if (!data.success) {
                                    clearAutoLogin(userInfoData);
                                } else {
                                    AccountStorage accountStorage = new AccountStorage();
                                    accountStorage.saveLoginAccount(userInfoData);
                                }
                            } else {
                                pendingSwitchUserInfoData = userInfoData;
                                SwitchAccountHelper.startSwithAccount(userInfoData.ttUserId,
                                        new SwitchAccountHelper.SwitchAccountCallback() {
                                            @Override
                                            public void onResult(Resource<TTSwitchAccountResponse> response) {
                                                handleSwitchAccountResult(response);
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    /**
     * Runs on AsyncTask.THREAD_POOL_EXECUTOR so the database delete stays off the main thread. The
     * first-record check is evaluated before the delete, while the record is still stored; login
     * state is reset only when that record was first and at least one row was deleted.
     * is_auto_login is set to false after any delete attempt, but not when the DAO or account is
     * null.
     */
    private void clearAutoLogin(UserInfoData userInfoData) {
        IDatabaseService databaseService = ModuleManager.INSTANCE.getService(
                IDatabaseService.class);
        final UserInfoDao dao = databaseService.getUserInfoDao();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (dao == null || userInfoData == null) {
                    return;
                }
                boolean isFirstData = LoginStateHelper.isDeleteFirstUserInfo(dao, userInfoData);
                int deleteResult = dao.deleteAccount(userInfoData);
                if (deleteResult > 0) {
                    if (isFirstData) {
                        LoginStateHelper.setGsdkAccountIsLogin(false);
                    }
                }
                SpUtil.setSharedPreferences("is_auto_login", false,
                        ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            }
        });
    }

    /**
     * isNoThirdPartyBinding returns false for this user type whenever connect_infos is non-empty,
     * even if every entry has user_type 1.
     */
    private static final int SPECIAL_USER_TYPE = 99;

    /**
     * Returns true when no binding with user_type other than 1 remains, and false for userType
     * 100. Otherwise it returns false if some connect info with userId equal to ttUserId has a
     * user_type different from the unbound type. Example: ttUserId 42, entries [{userId 42,
     * user_type 5}]; unbinding type 8 gives false, unbinding type 5 gives true.
     */
    public boolean isUnBindCurrentAccount(int unBindType, UserInfoData unBindData) {
        if (!hasThirdPartyBinding(unBindData)) {
            return true;
        }
        if (unBindData.userType == 100) {
            return false;
        }
        if (unBindData != null) {
            TTUserInfo info = TTUserInfoManager.getInstance().adapt(unBindData);
            if (info != null && !info.getConnect_infos().isEmpty()) {
                for (int i = 0; i < info.getConnect_infos().size(); i++) {
                    if (info.getConnect_infos().get(i).userId == unBindData.ttUserId
                            && info.getConnect_infos().get(i).user_type != unBindType) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * After logout, a null adapted TTUserInfo stops the flow. If only user_type 1 entries remain,
     * a failed logout clears auto-login and a successful one saves the account. Otherwise ttUserId
     * is replaced by the latest non-zero puid and the app switches to that account through
     * SwitchAccountHelper.
     */
    public void unbindCurrentProcess(UserInfoData unBindData) {
        bdAccountApi = BDAccountApiFactory.createBDAccountApi(AccountManagementActivity.this);
        bdAccountApi.logout("user_logout", null,
                new LogoutCallback<LogoutResponse>() {
                    @Override
                    public void onResponse(LogoutResponse net_data) {
                        if (net_data != null) {
                            if (TTUserInfoManager.getInstance().adapt(unBindData) == null) {
                                return;
                            }

                            if (isNoThirdPartyBinding(unBindData)) { //仅有访客账号了
                                if (!net_data.success) {
                                    clearAutoLogin(unBindData);
                                } else {
                                    AccountStorage accountStorage = new AccountStorage();
                                    accountStorage.saveLoginAccount(unBindData);
                                }
                            } else {
                                unBindData.ttUserId = findLatestPuid(unBindData);

                                pendingSwitchUserInfoData = unBindData;
                                SwitchAccountHelper.startSwithAccount(unBindData.ttUserId,
                                        new SwitchAccountHelper.SwitchAccountCallback() {
                                            @Override
                                            public void onResult(Resource<TTSwitchAccountResponse> response) {
                                                handleSwitchAccountResult(response);
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    /**
     * True for a null account, null or empty connect_infos, or entries that all have user_type 1.
     * It is not the exact opposite of hasThirdPartyBinding: an account with userType 99 and only
     * user_type 1 entries is false in both.
     */
    private boolean isNoThirdPartyBinding(UserInfoData userInfoData) {
        if (userInfoData != null && userInfoData.connect_infos != null
                && !userInfoData.connect_infos.isEmpty()) {
            if (userInfoData.userType == SPECIAL_USER_TYPE) {
                return false;
            }
            for (int i = 0; i < userInfoData.connect_infos.size(); i++) {
                if (userInfoData.connect_infos.get(i).user_type
                        != 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True as soon as one connect_infos entry has a user_type other than 1; false for null
     * accounts and empty or null lists.
     */
    private boolean hasThirdPartyBinding(UserInfoData userInfoData) {
        if (userInfoData != null && userInfoData.connect_infos != null
                && !userInfoData.connect_infos.isEmpty()) {
            for (int i = 0; i < userInfoData.connect_infos.size(); i++) {
                if (userInfoData.connect_infos.get(i).user_type
                        != 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An unbind response may come back with ttUserId 0; when it still has third-party bindings and
     * the same userId as the current account, the current account's ttUserId is copied in.
     * Example: current {userId 7, ttUserId 42}, response {userId 7, ttUserId 0} becomes ttUserId
     * 42.
     */
    public void findBackCurrentPassportUid(UserInfoData unBindData) {
        if (hasThirdPartyBinding(unBindData)
                && mCurrentUserInfoData != null
                && unBindData.userId == mCurrentUserInfoData.userId) {
            if (unBindData.ttUserId == 0) {
                unBindData.ttUserId = mCurrentUserInfoData.ttUserId;
            }
        }
    }

    /**
     * Scans connect_infos from last to first and returns the first non-zero puid, so the
     * last-listed usable binding wins; entries with user_type 1 are scanned too. Example: puids
     * [7, 9, 0] give 9. Returns 0 when there is no third-party binding or no non-zero puid.
     */
    private long findLatestPuid(UserInfoData userInfoData) {
        if (userInfoData != null && hasThirdPartyBinding(userInfoData)) {
            for (int i = userInfoData.connect_infos.size() - 1; i >= 0; i--) {
                if (userInfoData.connect_infos.get(i).puid != 0) {
                    return userInfoData.connect_infos.get(i).puid;
                }
            }
        }
        return 0;
    }

    /**
     * Unlike findLatestPuid this scans from the front and matches on user_type, returning that
     * entry's puid even if it is 0.
     */
    public long findPuidForForceRebind(int forceRebindType, UserInfoData forceRebindInfoData) {
        if (forceRebindInfoData != null && forceRebindInfoData.connect_infos != null &&
                !forceRebindInfoData.connect_infos.isEmpty()) {
            for (int i = 0; i < forceRebindInfoData.connect_infos.size(); i++) {
                ConnectInfoData connectInfoData = forceRebindInfoData.connect_infos.get(i);
                if (connectInfoData.user_type == forceRebindType) {
                    return connectInfoData.puid;
                }
            }
        }
        return 0;
    }

    /**
     * A SUCCESS status whose message equals "success" ignoring case saves the pending account and
     * makes it current; any other message, or missing data, clears its auto-login and sets the
     * current account to null. LOADING and ERROR change nothing, and no LiveData is updated here,
     * since results were posted before the switch began.
     */
    private void handleSwitchAccountResult(Resource<TTSwitchAccountResponse> response) {
        if (response != null) {
            switch (response.status) {
                case SUCCESS:
                    TTSwitchAccountResponse switchResponse = response.data;
                    if (switchResponse != null) {
                        if (switchResponse.message.equalsIgnoreCase(SUCCESS)) {
                            AccountStorage accountStorage = new AccountStorage();
                            accountStorage.saveLoginAccount(pendingSwitchUserInfoData);
                            mCurrentUserInfoData = pendingSwitchUserInfoData;
                        } else {
                            clearAutoLogin(pendingSwitchUserInfoData);
                            mCurrentUserInfoData = null;
                        }
                    } else {
                        clearAutoLogin(pendingSwitchUserInfoData);
                        mCurrentUserInfoData = null;
                    }
                    break;
                case LOADING:
                    break;
                case ERROR:

                    break;
            }
        }
    }

    /**
     * Allows a bind only while the count of bindings stays below the cloud "bind_limit". Example:
     * limit 0 falls back to 10; three entries with user_type other than 1 plus a non-empty
     * accountCode count 4, and 10 > 4 allows binding. With limit 3 and count 3 the bind is
     * refused. A null current account counts 0.
     */
    public boolean canBindMore() {
        ICloudService cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);
        Object limitValue = cloudService.fetchValue("bind_limit");
        int limit = (int) limitValue;
        if(limit == 0){ //获取不到云控默认10个
            limit = 10;
        }
        int count = 0;
        if(mCurrentUserInfoData!=null){
            if(mCurrentUserInfoData.connect_infos!=null){
                for(ConnectInfoData data :mCurrentUserInfoData.connect_infos){
                    if(data.user_type!= 1){
                        count++;
                    }
                }
            }

            //临时账号也需要算上
            if(!TextUtils.isEmpty(mCurrentUserInfoData.accountCode)){
                count++;
            }
        }
        return limit>count;
    }

    @Override
    protected String provideScreenOrientation() {
        // Uses the SDK config's screenOrientation when a config exists, otherwise an empty string.
        if(ModuleManager.
                INSTANCE.
                getService(IMainInternalService.class).
                getSdkConfig() != null) {
            return ModuleManager.
                    INSTANCE.
                    getService(IMainInternalService.class).
                    getSdkConfig().
                    screenOrientation;
        }
        return "";
    }

    @Override
    protected Context changeContextLocale(Context context) {
        // The activity's locale context is produced by IMainInternalService rather than by the
        // base activity.
        return ModuleManager
                .INSTANCE
                .getService(IMainInternalService.class)
                .changeContextLocale(context);
    }

    /**
     * Called after authorization or email login succeeds; it sends the bind request with the
     * prepared parameters and observes the bind Resource. On success the returned account takes
     * ttUserId from the authorize response and isScLogin 0, then becomes the stored login account,
     * the current account and the TTUserInfo before the result is posted to the bind observer.
     */
    private void handleBindResult(UserInfoResponse authResponse, UserInfoData userInfoData, int type,
                                  HashMap<String, Object> params, long startTime) {
        if (accountViewModel == null) return;

        accountViewModel.startBind(params);

        accountViewModel.getBindData().observe(AccountManagementActivity.this,
                new Observer<Resource<UserInfoResponse>>() {
                    @Override
                    public void onChanged(Resource<UserInfoResponse> userInfoResponseResource) {
                        if (userInfoResponseResource != null) {
                            switch (userInfoResponseResource.status) {
                                case SUCCESS:
                                    UserInfoResponse response = userInfoResponseResource.data;
                                    if (response == null) {
                                        return;
                                    }
                                    if (response.isSuccess()) {
                                        long endTime = System.currentTimeMillis();
                                        if (response.data != null) {
                                            response.data.ttUserId = authResponse.data.ttUserId;
                                            response.data.isScLogin = 0;
                                        }
                                        TTUserInfo info = TTUserInfoManager.getInstance().adapt(response.data);
                                        TTUserInfoManager.getInstance().setTTUserInfo(info);
                                        AccountStorage accountStorage = new AccountStorage();
                                        accountStorage.saveLoginAccount(response.data);
                                        mCurrentUserInfoData = response.data;
                                        SpUtil.setSharedPreferences("is_guest_entrance",
                                                false,
                                                ModuleManager.INSTANCE
                                                        .getService(IMainInternalService.class)
                                                        .getAppContext());

                                        BindingReporter.sendBindingBindResult(true, type, 0, "", 0);

                                        ViewModelProviders.of(AccountManagementActivity.this)
                                                .get(AccountViewModel.class)
                                                .getBindLiveData()
                                                .setValue(response);

                                        if (userInfoData != null) {
                                            if (userInfoData.userType == 1) {
                                                MonitorReporter.authBindSuccessMonitor(userInfoData.userId,
                                                        PlatformUtils.getPlatformNameByUserType(type), true, (endTime - startTime));
                                            } else {
                                                MonitorReporter.authBindSuccessMonitor(userInfoData.userId,
                                                        PlatformUtils.getPlatformNameByUserType(type), false, (endTime - startTime));
                                            }
                                        }
                                        SpUtil.setSharedPreferences("is_guest_entrance",
                                                false,
                                                ModuleManager.INSTANCE
                                                        .getService(IMainInternalService.class)
                                                        .getAppContext());

                                    } else {
                                        // Code -1014 skips the failure report, logout and Google
                                        // sign-out but is still posted, so headless callers see it
                                        // mapped to -101006. Every other failure is reported, logs
                                        // out through bindFailProcess and signs out of the
                                        // bsdkintl session.
                                        if (response.code != -1014) {
                                            BindingReporter.sendBindingBindResult(false, type,
                                                    response.code, response.message, 0);
                                            bindFailProcess(userInfoData);
                                            signOutGoogleIfIntl();
                                        }

                                        ViewModelProviders.of(AccountManagementActivity.this)
                                                .get(AccountViewModel.class)
                                                .getBindLiveData()
                                                .setValue(response);
                                        if (userInfoData != null) {
                                            if (userInfoData != null) {
                                                if (userInfoData.userType == 1){
                                                    MonitorReporter.authBindFailMonitor(response.code,
                                                            response.message, "bsdk_fail",
                                                            userInfoData.userId,
                                                            PlatformUtils.getPlatformNameByUserType(type), true);
                                                } else {
                                                    MonitorReporter.authBindFailMonitor(response.code,
                                                            response.message, "bsdk_fail",
                                                            userInfoData.userId,
                                                            PlatformUtils.getPlatformNameByUserType(type), false);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case LOADING:
                                    break;
                                // A request error logs out through bindFailProcess, reports -3000
                                // with the resource message, posts the network-error response to
                                // the bind observer, records the monitor failure and then signs
                                // out of the bsdkintl session.
                                case ERROR:
                                    String errString = ModuleManager
                                            .INSTANCE
                                            .getService(IMainInternalService.class)
                                            .getAppContext()
                                            .getResources()
                                            .getString(R.string.gsdk_account_network_error);
                                    bindFailProcess(userInfoData);
                                    BindingReporter.sendBindingBindResult(false, type,
                                            -3000,
                                            userInfoResponseResource.message, 0);
                                    ViewModelProviders.of(AccountManagementActivity.this)
                                            .get(AccountViewModel.class)
                                            .getBindLiveData()
                                            .setValue(ResponseFactory.failWithNetWorkError());
                                    if (userInfoData != null) {
                                        if (userInfoData.userType == 1){
                                            MonitorReporter.authBindFailMonitor(-3000,
                                                    userInfoResponseResource.message, "bsdk_fail",
                                                    userInfoData.userId, PlatformUtils.getPlatformNameByUserType(type), true);
                                        } else {
                                            MonitorReporter.authBindFailMonitor(-3000,
                                                    userInfoResponseResource.message, "bsdk_fail",
                                                    userInfoData.userId, PlatformUtils.getPlatformNameByUserType(type), false);
                                        }
                                    }
                                    signOutGoogleIfIntl();
                                    break;
                            }
                        }
                    }
                });
    }
}
