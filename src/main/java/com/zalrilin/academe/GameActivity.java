/*
 * Base activity for the Cocos2d-x game. It loads the native libraries when storage permission
 * allows, sets up the window (display cutout, immersive mode, notch margins), starts the
 * notification service and hands the layout container to StateManager, which begins in
 * SplashState. Platform events such as login, logout, payment, network changes, push clicks and
 * attribution data are turned into JSON strings and sent to the game layer through
 * Cocos2dxHelper.nativeSendMessageP2G. The static fields mActivity and mAdjustParams are shared
 * across instances. The two permission flows need a set order: checkPermissions uses the list that
 * onCreate builds, and the install-permission dialog comes back through onActivityResult under
 * InstallPackageCode.
 */
package com.zalrilin.academe;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bytedance.ttgame.module.firebase.api.IFirebaseService;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.c4.oversea.and.finalwar.R;
import com.valradex.android.service.NotificationService;
import com.valradex.android.util.LocalNotification;
import com.ya.sdk.api.IC4AdjustListener;
import com.ya.sdk.api.YaPlatform;
import com.ya.sdk.log.YLog;
import com.zalrilin.academe.platform.oversea.OverseaExtendUtils;
import com.zalrilin.academe.platform.oversea.PlatformOverseaActivity;
import com.zalrilin.academe.receiver.NetWorkStateReceiver;
import com.zalrilin.manager.PermissionManager;
import com.zalrilin.manager.StateManager;
import com.zalrilin.state.SplashState;
import com.zalrilin.util.ContextUtil;
import com.zalrilin.util.DeviceUtil;
import com.zalrilin.util.DownloadApk;
import com.zalrilin.util.RALog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game 抽象类
 */
public abstract class GameActivity extends Cocos2dxActivity implements IPlatformGameActivity, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final int SettingWindowCode = 1203;
    private boolean mSettingWindowShown = false;

    /**
     * Set to true only in onTimeToShowCocos2dxContentView; until then NotifyStateIsOK does
     * nothing.
     */
    private boolean cocos2dxInited = false;
    /**
     * Status-bar height used as the container's top margin by handleNotchScreen; it stays 0 when
     * no notch handling has run.
     */
    public int mNotchHeight = 0;

    /**
     * Created once in the first onResume and reused; it is registered on every resume and
     * unregistered on every pause.
     */
    NetWorkStateReceiver netWorkStateReceiver;

    /**
     * Holds the first instance created; onCreate sets it only when it is null, and onDestroy
     * clears it.
     */
    public static GameActivity mActivity = null;

    /**
     * Static attribution result from the latest callback; each new result is compared with it to
     * decide whether to resend.
     */
    private static IC4AdjustListener.AdjustParams mAdjustParams;

    /**
     * Permissions that onCreate found missing; checkPermissions requests exactly this list.
     */
    private ArrayList<String> mLaunchRequestPermissions = new ArrayList<>();
    
    /**
     * A process-wide flag in OverseaExtendUtils makes repeat calls, for example after the activity
     * is recreated, return at once. The flag is set before loading, so later calls skip loading
     * even if this attempt throws.
     */
    public void loadNativeLibraries() {
    	if (OverseaExtendUtils.getInstance().isLoadedNativeLibraries()) {
    		return;
    	}
    	OverseaExtendUtils.getInstance().setLoadedNativeLibraries(true);
        RALog.i("loadNativeLibraries");

        try {
            // Libraries load in the order listed; an Exception from one skips the ones after it.
            System.loadLibrary("mpg123");
            System.loadLibrary("openal");
            System.loadLibrary("BingRen");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Loads libraries at once unless the app is installed on a real SD card and write-storage is
     * not granted. In that case nothing is loaded here, and on API 23+ both storage permissions
     * are queued in mLaunchRequestPermissions; below API 23 nothing is queued.
     */
    private void checkLoadNativeLibraries() {
    	boolean bAllPermissionsReady = true;
    	if (OverseaExtendUtils.getInstance().isHasRealSDCard()
    			&& OverseaExtendUtils.getInstance().isInstalledOnSdCard(this)) {
    		//安装在sdcard里面，检测存储卡读写权限
    		if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
    			//先加入适配6.0
    			bAllPermissionsReady = false;
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        			mLaunchRequestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        			mLaunchRequestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    			}
    		}
    	}
    	
    	if (bAllPermissionsReady) {
    		loadNativeLibraries();
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        RALog.i("-------------------game oncreate------------------------");



        super.onCreate(savedInstanceState);

        checkLoadNativeLibraries();

        Intent intent = getIntent();
        String action = intent.getAction();
        // Handles the launch intent's action the same way onNewIntent handles later intents.
        openActivityAction(action);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {// 9.0及以上允许内容延伸到刘海区域
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // On API 28+ lets content extend into a cutout on the short edges of the screen.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        // 注册平台主动发消息到cocos
        RegisterSDKMsgHandler.getInstance().registerMsg();

        //隐藏虚拟按键代码
        hideVirtualBtton();

        // Replaces this thread's policy with one that only asks for network-access detection.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().build();
        StrictMode.setThreadPolicy(policy);


        // The context and message-handler registration come before init and setContentView, so
        // anything those set up can already reach this activity.
        ContextUtil.init(this);
        RegisterSDKMsgHandler.getInstance().setPlatformGameActivity(this);

        // 初始化全局上下文环境
        init(this);
        //初始化adjust参数
        this.initAdjustParams();

        // The layout must be inflated before the notch checks, because handleNotchScreen looks up
        // the container and top_banner views.
        setContentView(R.layout.activity_main);
        // 刘海屏适配
        if (DeviceUtil.hasNotchInOppo(this)
                || DeviceUtil.hasNotchInXiaoMi(this)
                    || DeviceUtil.hasNotchInHuaWei(this)
                        || DeviceUtil.hasNotchInAndroid(this)) {
            handleNotchScreen();
        } else if (DeviceUtil.hasNotchInVivo(this) || DeviceUtil.hasNotchInSpecialDevices(this)) {
            handleCommonNotchScreen();
        }

        try {

            // A failure to start the service is only logged, so startup goes on.
            Intent _intent = new Intent(this, NotificationService.class);
            _intent.putExtra("isStartExNotification", true);
            startService(_intent);

        } catch (Exception e) {

            RALog.w("start service failed");
        }

        // 清掉所有通知栏消息
        cancelAllNotification();

        ViewGroup viewContainer = findViewById(R.id.container);
        StateManager stateManager = StateManager.getInstance();
        stateManager.setActivity(this);
        stateManager.setViewContainer(viewContainer);
        // StateManager receives the activity and the container before it switches states, since
        // the splash state needs both.
        stateManager.changeState(SplashState.class);

        // 保存
        if (mActivity == null) {
            mActivity = this;
        }

        // Sends a "Session Start" analytics event with an empty bundle on every onCreate.
        Rocket.getInstance().getComponent(IFirebaseService.class).sendAnalyticsEvent(this, "Session Start",  new Bundle());
    }
    
    /**
     * Removes every notification this app has posted; any exception is logged rather than thrown.
     */
    private void cancelAllNotification() {
		try {
			NotificationManager notifyManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			notifyManager.cancelAll();
		} catch (Exception e) {
			RALog.e("cancel all notificantion error" + e.toString());
		}
    }

    /**
     * Pushes the game container down by the status-bar height and sizes top_banner to fill the
     * gap. Example: a status bar of 80 px gives a top margin of 80, a banner 80 px high and
     * mNotchHeight of 80. The banner copies the container's layout width value as it stands.
     */
    private void handleNotchScreen() {
        final int statusBarHeight = DeviceUtil.getStatusBarHeight(this);

        RelativeLayout container = findViewById(R.id.container);
        FrameLayout.LayoutParams topMargin = (FrameLayout.LayoutParams) container.getLayoutParams();
        topMargin.setMargins(0, statusBarHeight, 0, 0);

        mNotchHeight = statusBarHeight;

        container.setLayoutParams(topMargin);
        ImageView topBanner = findViewById(R.id.top_banner);
        topBanner.getLayoutParams().height = statusBarHeight;
        topBanner.getLayoutParams().width = topMargin.width;

    }
    
   public int getNotchHeight() {
    	return mNotchHeight;
    }

    /**
     * Defers the notch margin until the first global layout. The listener removes itself, so it
     * runs once. It applies the margin only when the root content height is at least the real
     * display height. Example: real height 2340 with root 2260 returns with no margin; a root of
     * 2340 applies it. Below API 17 nothing is done.
     */
    private void handleCommonNotchScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        final View rootView = findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    Point point = new Point();
                    window.getDefaultDisplay().getRealSize(point);
                    // A root shorter than the real screen means system bars already take space, so
                    // no extra margin is added.
                    if (point.y > rootView.getHeight()) {
                        return;
                    }
                    handleNotchScreen();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }


    @Override
    protected void onResume() {
        // The same receiver is reused so that onPause unregisters the instance that was
        // registered.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, intentFilter);

        hideVirtualBtton();

        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // this is caught and logged.
            unregisterReceiver(netWorkStateReceiver);
        } catch (IllegalArgumentException e) {
            RALog.e("onPause unregisterReceiver netWorkStateReceiver error");
        }
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one rather than the
        // launch intent.
        setIntent(intent);

        int push_id = intent.getIntExtra("push_id", -1);
        String title = intent.getStringExtra("title");
        // A push_id of -1 means the extra is missing. Example: push_id 42 with title "T" sets
        // mPushID to "42" and sends {"pushId":"42","title":"T"} as onPushMessageClicked.
        if (push_id != -1) {
            ContextUtil.mPushID = "" + push_id;

            JSONObject obj = new JSONObject();
            try {
                obj.put("pushId", ContextUtil.mPushID);
                obj.put("title", title);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = obj.toString();

            Cocos2dxHelper.nativeSendMessageP2G("onPushMessageClicked", json);
        }
        String action = intent.getAction();
        openActivityAction(action);
    }

    /**
     * Only the "dosdk.MAIN" action records a local-push click and clears notifications; a null or
     * other action does nothing, because equals is called on the literal.
     */
    private void openActivityAction(String action) {
        if ("dosdk.MAIN".equals(action)) {// 主页
            LocalNotification.getInstance().saveClickLocalPushMsgCount(getApplicationContext());
            cancelAllNotification();
        }
    }

    @Override
    public String getPackageName() {
        return super.getPackageName();
    }

    @Override
    public String getDeviceId_2() {
        return DeviceUtil.getDeviceId(this);
    }

    @Override
    public boolean hasLightSensorManager() {
        // Returns true only when the system reports a default light sensor.
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns an empty string when ContextUtil has no context yet.
     */
    public static String getPackageNameToLua() {
        if ( ContextUtil.mContext != null) {
            return ContextUtil.mContext.getPackageName();
        }
        return "";
    }

    @Override
    public void initAdjustParams() {
        // Each attribution callback stores the new parameters. It forwards them to the game layer
        // only on the first result or when any of the ten compared fields changed. Example: the
        // first call sends, an identical second call does not, and a changed network field sends
        // again.
        YaPlatform.getInstance().getAdjustAttribution(new IC4AdjustListener() {
            @Override
            public void complete(AdjustParams params) {
                YLog.i("getAdjustAttribution params success");
                //如果原来是null或参数有变化，则需要发送
                boolean bNeedSendMsg = false;
                if (mAdjustParams != null && mAdjustParams.adgroup.equals(params.adgroup)
                    && mAdjustParams.adid.equals(params.adid)
                    && mAdjustParams.campaign.equals(params.campaign)
                    && mAdjustParams.clickLabel.equals(params.clickLabel)
                    && mAdjustParams.costAmount.equals(params.costAmount)
                    && mAdjustParams.costCurrency.equals(params.costCurrency)
                    && mAdjustParams.creative.equals(params.creative)
                    && mAdjustParams.network.equals(params.network)
                    && mAdjustParams.trackerName.equals(params.trackerName)
                    && mAdjustParams.trackerToken.equals(params.trackerToken)) {

                } else {
                    bNeedSendMsg = true;
                }
                mAdjustParams = params;
                //发送给lua脚本层
                if (bNeedSendMsg) {
                    String paramsJson = getAdjustParamsJsonStr();
                    OverseaExtendUtils.getInstance().sendMsg2CPP("onSendAdjustParams", paramsJson);
                }

            }
        });
    }

    /**
     * Returns an empty string before any attribution has arrived. Otherwise it builds JSON with
     * nine keys.
     */
    @Override
    public String getAdjustParamsJsonStr() {
        if (mAdjustParams == null) {
            RALog.i("----------failed to get adjustParams-----------------");
            return "";
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("campaign", mAdjustParams.campaign);
            obj.put("creative", mAdjustParams.creative);//创意
            obj.put("clickLabel", mAdjustParams.clickLabel);
            obj.put("adgroup", mAdjustParams.adgroup);
            obj.put("adid", mAdjustParams.adid);
            // A NaN cost is written as 0, because org.json's put rejects NaN with a JSONException,
            // which would stop the keys after it from being added.
            if (mAdjustParams.costAmount.isNaN()) {
                obj.put("costAmount", 0);
            } else {
                obj.put("costAmount", mAdjustParams.costAmount);
            }
            obj.put("network", mAdjustParams.network);
            obj.put("trackerName", mAdjustParams.trackerName);
            obj.put("trackerToken", mAdjustParams.trackerToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = obj.toString();
        return result;
    }

    @Override
    public void initAndroidContext(View view) {
        super.initAndroidContext(view);
    }

    /**
     * The handler is set and the ready flag raised before the notify call, because NotifyStateIsOK
     * returns early while the flag is false.
     */
    @Override
    public void onTimeToShowCocos2dxContentView() {

        setGameAppStateHandler();

        cocos2dxInited = true;
        // 广播游戏更新状态
        NotifyStateIsOK();
    }

    /**
     * Runs StateManager.notifyState on the UI thread, and only once Cocos2d-x has shown its
     * content view.
     */
    protected void NotifyStateIsOK() {
        if (!cocos2dxInited) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StateManager.getInstance().notifyState();
            }
        });
    }

    /**
     * 获取主线程的handler
     */
    public Handler getMainHandler() {
        return super.getMainThreadHandler();
    }

    /**
     * At most one download object at a time; downApk replaces it and onDestroy releases it.
     */
    private DownloadApk updateApk;

    /**
     * Returns an empty string for any input.
     */
    public static String httpdnsResolve(String url) {
        return "";
    }

    public static void httpdnsSetOpenId(String uid) {
    }

    /**
     * Creates the download on the main thread, releasing any previous download first so two never
     * run at once.
     */
    public void downApk(final String url) {
        // 在主线程中创建下载
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (updateApk != null) {
                    updateApk.onDestroy();
                    updateApk = null;
                }

                updateApk = new DownloadApk(GameActivity.this, url);
            }
        });
    }

    // 原生打开网址
    public void openNativeUrl(final String url) {
        if ("".equals(url) || (!url.startsWith("http://") && !url.startsWith("https://"))) {
            Cocos2dxHelper.CCLog("openNativeUrl Error url:" + url);
            return;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        try {
            // With no app able to handle the address, startActivity throws; this is caught and
            // logged.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Cocos2dxHelper.CCLog("openNativeUrl Error Exception url:" + url);
        }
    }

    /**
     * Runs on the main thread. The resolveActivity check logs instead of launching when no handler
     * exists. If startActivity still throws ActivityNotFoundException, it opens the store web page
     * for this package.
     */
    public void openGoolePlayURL(final String url) {

        getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uriUrl = Uri.parse(url);
                    intent.setData(uriUrl);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Cocos2dxHelper.CCLog("not install google play and safai!!!");
                    }

                } catch (ActivityNotFoundException activityNotFoundException) {
                    Cocos2dxHelper.CCLog("GoogleMarket Intent not found");
                    activityNotFoundException.printStackTrace();
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A long press of the power key is consumed. Before the GL surface exists, it also
        // triggers the parent's low-memory handling.
        if (keyCode == KeyEvent.KEYCODE_POWER) {
            // 长按电源键
            if (event.isLongPress()) {
                if (!mIsCocos2dxSurfaceViewCreated) {
                    super.onLowMemory();
                }
                return true;
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return super.onKeyDown(keyCode, event);
            }

            // The back key is consumed here, and onNativeOnBack runs on the GL thread so the game
            // decides what back does.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 返回键交给游戏层处理
                this.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onNativeOnBack();
                    }
                });
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 音量键松开后延时隐藏虚拟按键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false whatever the parent returns. The hide runs 500 ms after a volume key is
        // released.
        super.onKeyUp(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameActivity.hideVirtualBtton();
                }
            }, 500);
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags can be lost when the window loses focus, so they are reapplied each time
        // focus comes back.
        if (hasFocus) {
            hideSystemUI(getWindow());
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference whichever instance set it.
        mActivity = null;

        super.onDestroy();

        if (updateApk != null){
            updateApk.onDestroy();
            updateApk = null;
        }
    }

    /* 获取底部虚拟按键栏的高度 */
    public static int getVirtualBarHeigh() {
        int vh = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            try {
                @SuppressWarnings("rawtypes")
                Class c = Class.forName("android.view.Display");
                @SuppressWarnings("unchecked")
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, dm);
                vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vh;
    }

    /* 通过设置全屏沉浸模式来隐藏虚拟按键 */
    public static void hideSystemUI(Window window) {
        // A bar height of 0 means no on-screen navigation bar, so the flags are left alone.
        if (!isVirtualBtton()) {// 全面屏，返回
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_FULLSCREEN                            //全屏、隐藏状态栏
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY                        //隐藏后，向下滑动，系统栏以半透明的形式临时显示
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION               // hide nav bar
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN           // win layout to full screen
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION        // layout as if navigation bar hidden
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE                 // view remain layout when navigation bar hide/show
            );
        }
    }
    /**
     * 是否有虚拟按键栏
     */
    public static boolean isVirtualBtton() {
        return getVirtualBarHeigh() > 0;
    }

    /**
     * Assumes the Cocos2d-x context is an Activity; the cast throws otherwise.
     */
    public static void hideVirtualBtton(){
        Activity activity = (Activity)getContext();
        hideSystemUI(activity.getWindow());
    }

    // 获取meta-data的值
    public static String getMetaDataValue(String key) {
        // Returns null when the package or its meta-data cannot be read, or the key is not there.
        String value = null;
        try {
            ApplicationInfo appInfo = getContext().getPackageManager()
                    .getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null && appInfo.metaData.get(key) != null) {
                value = appInfo.metaData.get(key).toString();
            }

        } catch (PackageManager.NameNotFoundException e) {
            RALog.e("GameActivity getMetaDataValue " + e.toString());
        }

        return value;
    }

    // 玩家绑定
    public void BindAccount(String token, String p_id, String p_name) {
        // Forwards the three values unchanged to onBindAccount.
        onBindAccount(token, p_id, p_name);
    }

    // 登录成功 通知Cocos2d层
    protected void LoginSuccessNotify(boolean status, String loginType, String app_id, String open_id,
                                      Integer flag, Integer loginWay, String accessToken, Integer errorCode) {
        JSONObject obj = new JSONObject();
        try {

            boolean result = status;
            if (open_id == null || open_id.isEmpty()) {
                RALog.e("login success, but openId is empty!");
                result = false;
            }

            obj.put("status", result);
            // Success adds the identity fields. Failure adds flag, errorCode and loginType only
            // when flag is non-null, and errorCode must then be non-null too, since intValue is
            // called on it. Example: status true with open_id "" gives {"status":false} plus the
            // flag fields when flag is given.
            if (result) {

                obj.put("loginType", loginType);
                obj.put("app_id", app_id);
                obj.put("open_id", open_id);
                obj.put("loginWay", loginWay);
                obj.put("accessToken", accessToken);

            } else {
                if (flag != null) {
                    obj.put("flag", flag.intValue());
                    obj.put("errorCode", errorCode.intValue());
                    obj.put("loginType", loginType);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = obj.toString();

        Cocos2dxHelper.nativeSendMessageP2G("onSDKLogin", result);
    }

    // user logout 通知Cocos2d层
    protected void UserLogoutNotify() {
        // Sends an empty payload; the event name alone carries the meaning.
        Cocos2dxHelper.nativeSendMessageP2G("onUserLogout", "");
    }

    // Need select 通知Cocos2d层
    protected void NeedSelectAccount(int curPlatformID) {
        // Sends {"platformType":id} as onNeedSelectAccount.
        JSONObject obj = new JSONObject();
        try {

            obj.put("platformType", curPlatformID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = obj.toString();

        Cocos2dxHelper.nativeSendMessageP2G("onNeedSelectAccount", result);
    }

    // NetWork Is Connected Notify
    public static void NetWorkIsConnectedNotify(boolean isConnected) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", isConnected);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = obj.toString();

        Cocos2dxHelper.nativeSendMessageP2G("onNetWorkIsConnected", result);
    }

    /**
     * Sends the connection state plus the previous and current network type codes as given,
     * without changing them.
     */
    public static void NetWorkTypeIsChangedNotify(boolean isConnected, int pre_net_type, int cur_net_type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", isConnected);
            obj.put("mobilePreNetType", pre_net_type);
            obj.put("mobileNetType", cur_net_type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = obj.toString();

        Cocos2dxHelper.nativeSendMessageP2G("onNetWorkTypeIsChanged", result);
    }

    /**
     * Required by IPlatformGameActivity; does nothing here.
     */
    @Override
    public void getAgeIconUrl() {


    }

    @Override
    public void show37WanPrivateInfoNotice(String url) {


    }

    @Override
    public void showAgeAppropriate() {
    }

    // 支付结果 通知Cocos2d层
    protected void PayResultNotify(String result) {
        Cocos2dxHelper.nativeSendMessageP2G("onSDKPayResult", result);
    }

    /**
     * Sends the user to the home screen, then kills the process; the kill still happens if no home
     * activity exists.
     */
    public static void terminateApp() {

        try {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);

        } catch (Exception e) {
            RALog.w("This device no system desktop activity!");
        }


        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Same home-screen intent as terminateApp, but the process keeps running.
     */
    public static void sendAppToBackground() {

        try {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);

        } catch (Exception e) {
            RALog.w("This device no system desktop activity!");
        }

    }

    /**
     * Starts PlatformOverseaActivity in a fresh task that clears the old one, then kills this
     * process so the new launch starts from a clean state.
     */
    public static void restartApp() {
        Intent intent = new Intent(getContext(), PlatformOverseaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getContext().startActivity(intent);

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // 检查悬浮窗权限
    public static boolean checkFloatPermission(Context context) {
        int osVs = android.os.Build.VERSION.SDK_INT;
        if (osVs < Build.VERSION_CODES.KITKAT) {//需要API（19）
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }

        try {
            Class<?> cls = Class.forName("android.content.Context");
            Field declaredField = cls.getDeclaredField("APP_OPS_SERVICE");
            declaredField.setAccessible(true);

            Object obj = declaredField.get(cls);
            if (!(obj instanceof String)) {
                return false;
            }

            String str2 = (String) obj;
            obj = cls.getMethod("getSystemService", String.class).invoke(context, str2);

            cls = Class.forName("android.app.AppOpsManager");
            declaredField = cls.getDeclaredField("MODE_ALLOWED");
            declaredField.setAccessible(true);

            Method checkOp = cls.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
            // Queries the op for the uid from Binder.getCallingUid and this package's name.
            int result = (Integer) checkOp.invoke(obj, 24, Binder.getCallingUid(), context.getPackageName());

            int mode_allowed = declaredField.getInt(cls);
            return result != mode_allowed ? false : true;
        } catch (Exception e) {
        }

        return false;
    }

    //静态方法
    public static native void nativeCPlusOnBack();

    public static native void nativeOnBack();

    public static native String nativePlatformInfo(int type);

    /**
     * Requests the permissions onCreate queued. Success runs the given runnable. Failure shows a
     * dialog that cannot be dismissed: the settings button opens this app's details page and
     * finishes the activity, and cancel terminates the app.
     */
    public void checkPermissions(final Runnable runnable) {
        Log.i("GameActivity", "checkPermissions");
        final ArrayList<String> permissions = mLaunchRequestPermissions;
        final Activity activity = this;
        PermissionManager.requestPermissions(this, permissions, RequestPermissionsId, new PermissionManager.PermissionRequestCallback() {

            @Override
            public void onSuc() {
                runnable.run();
            }

            @Override
            public void onFail() {
                String message = activity.getResources().getString(R.string.apply_write_storage);
                String appName = activity.getResources().getString(R.string.app_name);
                // The message format receives the app name twice, for its two placeholders.
                String szFormat = String.format(message, appName, appName);

                AlertDialog alertDialog = new AlertDialog.Builder(activity).
                        setTitle(R.string.apply_title).setMessage(szFormat)
                        .setCancelable(false).setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent i2 = new Intent();
                                i2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i2.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i2);
                                finish();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        terminateApp();
                    }
                }).create();
                alertDialog.show();
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to PermissionManager, which resolves the checkPermissions callback, and to
        // the share component, which may have made its own request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("GameActivity", "onRequestPermissionsResult: ");
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Rocket.getInstance().getComponent(IShareService.class).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * One above RequestPermissionsId, so the two request codes never collide.
     */
    private static final int InstallPackageCode = PermissionManager.LAUNCHER_REQUEST_PERMISSIONS_ID + 1;
    /**
     * Request code for the startup permission request; InstallPackageCode is derived from it.
     */
    private static final int RequestPermissionsId = PermissionManager.LAUNCHER_REQUEST_PERMISSIONS_ID;
    private Runnable mReqPermissionsRunable;
    /**
     * Runnable waiting for install permission; onActivityResult runs it once the permission is
     * granted.
     */
    private Runnable mInstallRunnable;

    /**
     * Below API 26, or when installs are already allowed, the runnable runs at once. Otherwise a
     * dialog that cannot be dismissed either opens the unknown-sources settings page for a result
     * or terminates the app. The runnable is stored for onActivityResult.
     */
    public void checkInstallApkPermissions(final Runnable runnable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            runnable.run();
        } else {
            if (getPackageManager().canRequestPackageInstalls()) {
                runnable.run();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(this).
                        setTitle(R.string.apply_title).setMessage(R.string.apply_install_package)
                        .setCancelable(false).setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(packageURI);
                                startActivityForResult(intent, InstallPackageCode);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        terminateApp();
                    }
                }).create();
                alertDialog.show();
                mInstallRunnable = runnable;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the settings page, the runnable runs if installs are now allowed;
        // otherwise the dialog is shown again, repeating until the user grants or cancels.
        if (requestCode == InstallPackageCode && mInstallRunnable != null) {
            // rerequest install packages permissions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().canRequestPackageInstalls()) {
                mInstallRunnable.run();
            } else {
                checkInstallApkPermissions(mInstallRunnable);
            }
        }
        // Every activity result is also passed to the share component, whatever its request code.
        Rocket.getInstance().getComponent(IShareService.class).handleShareResultOnActivityResult(requestCode, resultCode, data);
    }
}
