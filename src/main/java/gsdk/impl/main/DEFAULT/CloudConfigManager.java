/*
 * Holds the SDK's cloud configuration as one RequestCloudData snapshot and answers feature, login
 * and agreement questions from it. A process-wide singleton builds a repository and a loader over
 * the database DAO and starts from locally built defaults. It observes the loader's LiveData
 * forever, so each loaded result can replace the snapshot and update the success and in-progress
 * flags. loadCloudData starts a loader run only when none is pending, and the observer clears that
 * guard on any non-loading result. requestProtocolAddress fetches configuration directly over the
 * network and, on any failure, falls back to the last row stored in the database before reporting
 * URLs.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.cloud.CloudApi;
import com.bytedance.ttgame.module.cloud.RequestCloudResponse;
import com.bytedance.ttgame.module.cloud.api.ICloudServiceCallback;
import com.bytedance.ttgame.module.cloud.api.RequestState;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.sdk.module.account.pojo.ProtocolAddressData;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.utils.NetworkChangeManager;
import com.bytedance.ttgame.sdk.module.utils.NetworkChangeReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Receives network availability callbacks through INetworkAvailable. Registration happens in the
 * private constructor, so callbacks can only arrive once getInstance has built the singleton.
 */
public class CloudConfigManager implements NetworkChangeReceiver.INetworkAvailable {
    static final int EXECUTOR_POOL_ID = 3;
    static final int EXECUTOR_IO_ID = 4;
    static final int BIND_TYPE_A = 13;
    static final int BIND_TYPE_B = 14;
    static final int BIND_TYPE_C = 16;
    public static final String DEFAULT_ZB_PROTOCOL_URL = "https://cdn.example/obj/rt-game-lf/wgame/index.html";
    public static final String CLOUD_MANAGER_TAG = "cloud_manager";
    /**
     * Upper bound for the static retryCount kept by isAvailable.
     */
    private static final int MAX_RETRY_COUNT = 2;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile CloudConfigManager instance;
    /**
     * Set only by handleResource. It becomes true after a SUCCESS that carries data, and false
     * after ERROR or a SUCCESS without data. LOADING leaves it unchanged.
     */
    private volatile boolean cloudRequestSucceeded = false;
    private boolean agreementAccepted = false;
    /**
     * Guard for loadCloudData. It is set there under the object lock and cleared by handleResource
     * on the first non-LOADING result, so overlapping load requests are dropped rather than
     * queued.
     */
    private volatile boolean requestInProgress = false;
    /**
     * Static, so it counts across the whole process rather than per instance. Only isAvailable
     * changes it.
     */
    private static int retryCount;
    private IDatabaseService databaseService = ModuleManager.INSTANCE.getService(IDatabaseService.class);
    private CloudRequestRepository requestRepository;
    private CloudDataLoader cloudDataLoader;
    /**
     * Every assignment stores a non-null value: the defaults here, then loader, network or stored
     * data. Getters without a null check rely on this. Each getter reads the field afresh, so two
     * calls in a row may see different snapshots.
     */
    private volatile RequestCloudData cloudData;


    private CloudConfigManager() {
        // Registers for network changes before the database setup, so isAvailable can still be
        // reached even if that setup fails.
        NetworkChangeManager.getInstance().register(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), this);
        // If getting the DAO or building either object throws, cloudDataLoader stays null.
        // loadCloudData then does nothing and no observer is attached.
        try {
            final RequestCloudDao dao = this.databaseService.requestCloudDao();
            this.requestRepository = new CloudRequestRepository(dao);
            this.cloudDataLoader = new CloudDataLoader(this.requestRepository);
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("gsdk").e(e);
        }
        final Observer<Resource<RequestCloudData>> observer = this::handleResource;
        if (this.cloudDataLoader != null) {
            // LiveData.observeForever must be called on the main thread. Off the main thread,
            // registration is posted to the main thread. The observer is never removed.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                this.cloudDataLoader.getResultLiveData().observeForever(observer);
            }
            else {
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CloudConfigManager.this.cloudDataLoader.getResultLiveData().observeForever(observer);
                    }
                });
            }
        }
        // Until a loaded result arrives, every getter reads these defaults.
        this.cloudData = createDefaultCloudData();
    }

    /**
     * Creates the singleton lazily. The class lock in the second check makes construction happen
     * at most once.
     */
    public static CloudConfigManager getInstance() {
        if (CloudConfigManager.instance == null) {
            synchronized (CloudConfigManager.class) {
                if (CloudConfigManager.instance == null) {
                    CloudConfigManager.instance = new CloudConfigManager();
                }
            }
        }
        return CloudConfigManager.instance;
    }

    /**
     * Observer for loader results. Any non-null data replaces the snapshot whatever the status, so
     * a LOADING result that carries data shows at once. Example: LOADING with data updates
     * cloudData but keeps requestInProgress true. A later ERROR without data keeps that snapshot,
     * sets the success flag to false and clears requestInProgress.
     */
    private void handleResource(final Resource<RequestCloudData> resource) {
        if (resource == null) {
            return;
        }
        if (resource.data != null) {
            this.cloudData = resource.data;
        }
        switch (resource.status) {
            case SUCCESS: {
                if (resource.data != null) {
                    this.cloudRequestSucceeded = true;
                    // A non-empty skin value is saved to shared preferences under "skin". An empty
                    // or null skin leaves the stored value as it was.
                    if (!TextUtils.isEmpty(this.cloudData.skin)) {
                        SpUtil.setSharedPreferences("skin", this.cloudData.skin, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                        break;
                    }
                    break;
                }
                else {
                    this.cloudRequestSucceeded = false;
                    break;
                }
            }
            case ERROR: {
                this.cloudRequestSucceeded = false;
                break;
            }
        }
        // Clearing the guard here, not in loadCloudData, is what lets the next loadCloudData call
        // start a new run.
        if (resource.status != Resource.Status.LOADING) {
            this.requestInProgress = false;
        }
    }

    /**
     * Builds the fallback snapshot. display_visitor and pass_emulator both take the SDK config's
     * isNeedVisitor. Fields not set here keep whatever a new RequestCloudData holds.
     */
    private RequestCloudData createDefaultCloudData() {
        final RequestCloudData data = new RequestCloudData();
        data.logoUrl = "";
        final Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        data.protocolUrl = AgreementUrls.getProtocolUrl(context);
        data.policyUrl = AgreementUrls.getPolicyUrl(context);
        data.zbProtocolUrl = DEFAULT_ZB_PROTOCOL_URL;
        data.little_helper = "false";
        data.display_visitor = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().isNeedVisitor;
        data.unlimited_visitor_status = false;
        data.multi_bind_status = false;
        data.game_net_quality_report = false;
        data.pass_emulator = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().isNeedVisitor;
        data.display_visitor_conf = true;
        data.gateType = 0;
        data.ageLimit = 0;
        data.gateCD = 0;
        data.pass_emulator_payment = true;
        return data;
    }

    /**
     * Same as loadCloudData called with an empty reason string.
     */
    public void reloadCloudData() {
        this.loadCloudData("");
    }

    /**
     * Synchronized so the check and the set of requestInProgress can't interleave between threads.
     * It does nothing when the loader could not be built or a run is still pending. Otherwise the
     * reason goes to the loader unchanged.
     */
    public synchronized void loadCloudData(final String beginReason) {
        if (this.cloudDataLoader != null && !this.requestInProgress) {
            this.requestInProgress = true;
            this.cloudDataLoader.load(beginReason);
        }
    }

    /**
     * Fetches configuration with a new Retrofit client for this channel, apart from the loader and
     * its flags. Every path ends in callback.onSuccess with URLs from the current snapshot;
     * callback.onFailed is never called. A response with code 0 and data replaces the snapshot,
     * and anything else triggers the database fallback.
     */
    public void requestProtocolAddress(final ICloudServiceCallback<ProtocolAddressData> callback) {
        final CloudApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(CloudApi.class);
        final Map<String, String> map = new HashMap<>();
        map.put("channel_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());
        api.requestCloudWithCall(map).enqueue(new Callback<RequestCloudResponse>() {
            public void onResponse(final Call<RequestCloudResponse> call, final SsResponse<RequestCloudResponse> ssResponse) {
                // On an HTTP failure or an empty body, the last stored row is read on a pool
                // thread. A found row replaces the snapshot; otherwise the current snapshot is
                // reported.
                if (ssResponse == null || !ssResponse.isSuccessful() || ssResponse.body() == null) {
                    CloudConfigManager.this.queryLastCloudData(new ICallback<RequestCloudData>() {
                        public void onSuccess(final RequestCloudData requestCloudData) {
                            this.applyCloudData(requestCloudData);
                        }

                        public void onFailed(final RequestCloudData requestCloudData) {
                            this.useCurrentData(requestCloudData);
                        }

                        public void applyCloudData(final RequestCloudData requestCloudData) {
                            CloudConfigManager.this.cloudData = requestCloudData;
                            callback.onSuccess(CloudConfigManager.this.createProtocolAddressData());
                        }

                        public void useCurrentData(final RequestCloudData requestCloudData) {
                            callback.onSuccess(CloudConfigManager.this.createProtocolAddressData());
                        }
                    });
                    return;
                }
                final RequestCloudResponse requestCloudResponse = ssResponse.body();
                // A non-zero code or missing data in an otherwise successful body falls through to
                // the same database fallback below.
                if (requestCloudResponse != null && requestCloudResponse.code == 0 && requestCloudResponse.data != null) {
                    // Unlike handleResource, this path leaves cloudRequestSucceeded and
                    // requestInProgress untouched.
                    CloudConfigManager.this.cloudData = requestCloudResponse.data;
                    if (!TextUtils.isEmpty(CloudConfigManager.this.cloudData.skin)) {
                        SpUtil.setSharedPreferences("skin", CloudConfigManager.this.cloudData.skin, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    }
                    callback.onSuccess(CloudConfigManager.this.createProtocolAddressData());
                    return;
                }
                CloudConfigManager.this.queryLastCloudData(new ICallback<RequestCloudData>() {
                    public void onSuccess(final RequestCloudData requestCloudData) {
                        this.applyCloudData(requestCloudData);
                    }

                    public void onFailed(final RequestCloudData requestCloudData) {
                        this.useCurrentData(requestCloudData);
                    }

                    public void applyCloudData(final RequestCloudData requestCloudData) {
                        CloudConfigManager.this.cloudData = requestCloudData;
                        callback.onSuccess(CloudConfigManager.this.createProtocolAddressData());
                    }

                    public void useCurrentData(final RequestCloudData requestCloudData) {
                        callback.onSuccess(CloudConfigManager.this.createProtocolAddressData());
                    }
                });
            }

            // On a transport failure the same fallback runs, and the Throwable is neither logged
            // nor passed on.
            public void onFailure(final Call<RequestCloudResponse> call, final Throwable t) {
                CloudConfigManager.this.queryLastCloudData(new ICallback<RequestCloudData>() {
                    public void onSuccess(final RequestCloudData requestCloudData) {
                        this.applyCloudData(requestCloudData);
                    }

                    public void onFailed(final RequestCloudData requestCloudData) {
                        this.useCurrentData(requestCloudData);
                    }

                    public void applyCloudData(final RequestCloudData requestCloudData) {
                        CloudConfigManager.this.cloudData = requestCloudData;
                        callback.onSuccess(CloudConfigManager.this.createProtocolAddressData());
                    }

                    public void useCurrentData(final RequestCloudData requestCloudData) {
                        callback.onSuccess(CloudConfigManager.this.createProtocolAddressData());
                    }
                });
            }
        });
    }

    /**
     * TextUtils.isEmpty covers both null and empty, so either case falls back to the locally
     * resolved agreement URL.
     */
    public String getProtocolUrl() {
        if (TextUtils.isEmpty(this.cloudData.protocolUrl)) {
            return AgreementUrls.getProtocolUrl(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        }
        return this.cloudData.protocolUrl;
    }

    public String getPolicyUrl() {
        if (TextUtils.isEmpty(this.cloudData.policyUrl)) {
            return AgreementUrls.getPolicyUrl(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        }
        return this.cloudData.policyUrl;
    }

    public boolean isProtocolChecked() {
        return this.cloudData.protocolCheck;
    }

    public String getLogoUrl() {
        return this.cloudData.logoUrl;
    }

    public int getIdentityType() {
        return this.cloudData.identityType;
    }

    /**
     * Only an exact, case-sensitive "true" gives true. "TRUE", "1" or null all give false.
     */
    public boolean isLittleHelper() {
        return "true".equals(this.cloudData.little_helper);
    }

    /**
     * Returns true when there is no snapshot. isVisitorDisplayedUnchecked instead reads the field
     * with no null check.
     */
    public boolean isVisitorDisplayed() {
        if (this.cloudData != null) {
            return this.cloudData.display_visitor;
        }
        return true;
    }

    public boolean isVisitorDisplayedUnchecked() {
        return this.cloudData.display_visitor;
    }

    /**
     * A cleanApp SDK config hides every login way, whatever the argument. Otherwise the argument
     * is looked up in the snapshot's hide_login_way list, and the channel check runs only when no
     * snapshot exists. Example: with hide_login_way [2, 5], 5 gives true and 3 gives false.
     */
    public boolean isLoginWayHidden(final int hide_login) {
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null && ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().cleanApp) {
            return true;
        }
        if (this.cloudData != null) {
            return this.isHideLoginWay(hide_login);
        }
        return this.isKuaishouChannel();
    }

    /**
     * A null or empty list means nothing is hidden.
     */
    private boolean isHideLoginWay(final int index) {
        return this.cloudData != null && this.cloudData.hide_login_way != null && this.cloudData.hide_login_way.size() > 0 && this.cloudData.hide_login_way.contains(index);
    }

    /**
     * Returns the snapshot's own list, not a copy, so a caller's changes show up in the snapshot.
     */
    public List<Integer> getLoginList() {
        if (this.cloudData != null) {
            return this.cloudData.loginList;
        }
        return new ArrayList<>();
    }

    /**
     * True when the pango link channel string for the app context is non-empty and contains a
     * fixed substring. isKuaishouLinkChannel applies the same test publicly.
     */
    private boolean isKuaishouChannel() {
        final String pangoLinkChannel = ModuleManager.INSTANCE.getService(IMainInternalService.class).getPangoLinkChannel(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        return !TextUtils.isEmpty(pangoLinkChannel) && pangoLinkChannel.contains("kuaishou");
    }

    /**
     * Kept only in memory on this singleton; nothing here saves it.
     */
    public void setAgreementAccepted(final boolean agreementAccepted) {
        this.agreementAccepted = agreementAccepted;
    }

    public boolean isAgreementAccepted() {
        return this.agreementAccepted;
    }

    public String getOneKeyConf() {
        if (this.cloudData != null) {
            return this.cloudData.oneKeyConf;
        }
        return "";
    }

    public boolean isKuaishouLinkChannel() {
        final String pangoLinkChannel = ModuleManager.INSTANCE.getService(IMainInternalService.class).getPangoLinkChannel(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        return !TextUtils.isEmpty(pangoLinkChannel) && pangoLinkChannel.contains("kuaishou");
    }

    public boolean isUnlimitedVisitorStatus() {
        if (this.cloudData != null) {
            return this.cloudData.unlimited_visitor_status;
        }
        return false;
    }

    public boolean isMultiBindStatus() {
        if (this.cloudData != null) {
            return this.cloudData.multi_bind_status;
        }
        return false;
    }

    /**
     * Returns true when no snapshot exists. The neighbouring binding getters return false or 0 in
     * that case.
     */
    public boolean isCanUnbind() {
        if (this.cloudData != null) {
            return this.cloudData.isCanUnbind;
        }
        return true;
    }

    public int getBindLimit() {
        if (this.cloudData != null) {
            return this.cloudData.bindLimit;
        }
        return 0;
    }

    public int getGateType() {
        if (this.cloudData != null) {
            return this.cloudData.gateType;
        }
        return 0;
    }

    public int getAgeLimit() {
        if (this.cloudData != null) {
            return this.cloudData.ageLimit;
        }
        return 0;
    }

    public int getGateCD() {
        if (this.cloudData != null) {
            return this.cloudData.gateCD;
        }
        return 0;
    }

    /**
     * Same cleanApp test that isLoginWayHidden applies first.
     */
    public boolean isCleanApp() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null && ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().cleanApp;
    }

    public boolean isCloudRequestSucceeded() {
        return this.cloudRequestSucceeded;
    }

    /**
     * Delegates to the repository built in the constructor and passes the reason through
     * unchanged.
     */
    public RequestState getRequestState(final String reason) {
        return this.requestRepository.getRequestState(reason);
    }

    /**
     * Falls back to DEFAULT_ZB_PROTOCOL_URL when the snapshot's value is null or empty.
     */
    public String getZbProtocolUrl() {
        if (this.cloudData != null && !TextUtils.isEmpty(this.cloudData.zbProtocolUrl)) {
            return this.cloudData.zbProtocolUrl;
        }
        return DEFAULT_ZB_PROTOCOL_URL;
    }

    public boolean isPassEmulator() {
        return this.cloudData.pass_emulator;
    }

    public boolean isDisplayVisitorConf() {
        return this.cloudData.display_visitor_conf;
    }

    public boolean hasCloudRequestSucceeded() {
        return this.cloudRequestSucceeded;
    }

    /**
     * Counts a notification only when the network is available, the limit is not yet reached, no
     * load has succeeded and none is pending. Example: after two counted notifications, retryCount
     * stays at 2 for all later ones.
     */
    @Override
    public void isAvailable(final boolean available) {
        if (available && CloudConfigManager.retryCount < MAX_RETRY_COUNT && !this.cloudRequestSucceeded && !this.requestInProgress) {
            ++CloudConfigManager.retryCount;
        }
    }

    public RequestCloudData getCloudData() {
        return this.cloudData;
    }

    /**
     * Reads the last stored row on AsyncTask.THREAD_POOL_EXECUTOR, so the callback runs on a pool
     * thread. A found row goes to onSuccess. No row, or any exception after it is logged, goes to
     * onFailed(null).
     */
    private void queryLastCloudData(final ICallback<RequestCloudData> callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final RequestCloudData lastCloudData = CloudConfigManager.this.databaseService.requestCloudDao().getLastWithThread();
                    if (lastCloudData != null) {
                        callback.onSuccess(lastCloudData);
                    }
                    else {
                        callback.onFailed(null);
                    }
                }
                catch (Exception e) {
                    Timber.tag(CLOUD_MANAGER_TAG).e(e);
                    callback.onFailed(null);
                }
            }
        });
    }

    /**
     * Copies the agreement and policy URLs from the snapshot as they are. Unlike getProtocolUrl
     * and getPolicyUrl, empty values are not replaced by the local defaults.
     */
    private ProtocolAddressData createProtocolAddressData() {
        final ProtocolAddressData protocolAddressData = new ProtocolAddressData();
        if (this.cloudData != null) {
            protocolAddressData.userAgreementUrl = this.cloudData.protocolUrl;
            protocolAddressData.privacyPolicy = this.cloudData.policyUrl;
        }
        else {
            protocolAddressData.userAgreementUrl = AgreementUrls.getProtocolUrl(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            protocolAddressData.privacyPolicy = AgreementUrls.getPolicyUrl(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
        }
        return protocolAddressData;
    }

    /**
     * The default snapshot sets this to true. So false comes back only when no snapshot exists or
     * the loaded data says false.
     */
    public boolean isPassEmulatorPayment() {
        if (this.cloudData != null) {
            return this.cloudData.pass_emulator_payment;
        }
        return false;
    }
}
