/*
 * Sets up the game's Application object and picks the directory the game writes its files to. At
 * attach time it installs MultiDex, hands the base context to ContextUtil and starts Rocket;
 * onCreate records the singleton and starts GSDKBridge only in the main process. initPaths reuses
 * the path saved under the config key "StorageFullPath" while it stays readable, writable and has
 * 200 MB free. Otherwise it builds a new path under external storage, falls back twice, saves the
 * result and sets the unzip flag. getWritablePath runs initPaths again whenever the current path
 * fails that check.
 */
package com.zalrilin.application;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.valradex.android.util.BlackSharkEventConfig;
import com.ya.sdk.YaApplication;
import com.zalrilin.academe.GSDKBridge;
import com.zalrilin.util.ContextUtil;
import com.zalrilin.util.RALog;
import com.zalrilin.util.StorageUtil;

import java.io.File;

public class GameApplication extends YaApplication{
    public static String TAG = "Cocos2dxApp";

    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, the least usable space a writable path must report to
     * pass isWritablePathAvailable().
     */
    public static int WritablePathWantSize = 200*1024*1024;//安装包的文件存储空间需求是200M

    /**
     * Stays null until onCreate runs, so getInstance() returns null before that.
     */
    private static GameApplication mInstance = null;

    private String mWritablePath;
    /**
     * True only when the last initPaths had to choose a new path instead of reusing the saved one;
     * false until initPaths runs.
     */
    private boolean mIsNeedUnzip;
    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached before MultiDex.install(this), which reads application
        // info through it.
        super.attachBaseContext(base);
        try {
            MultiDex.install(this);
        } catch (Exception e) {
            RALog.e("multidex fail, try BoostMultiDex instead");
        }
        ContextUtil.setContext(base);
        Rocket.getInstance().initAfterAttachBaseContext(this);
    }

    public static GameApplication getInstance() {
        return mInstance;
    }
    @Override
    public void onCreate() {
        RALog.i("[Login] GameApplication onCreate");
        // Assigned before super.onCreate(), so getInstance() already returns this while the
        // parent's onCreate runs.
        mInstance = this;
        super.onCreate();

        // isMainProcess also answers true when its lookup throws, so GSDKBridge is then
        // initialised as well.
        if(isMainProcess(this)){
        	GSDKBridge.getInstance().init(this);
        }
    }

    public void initPaths() {
        mWritablePath = ContextUtil.getSPConfig("StorageFullPath", "");
        // An empty saved value, or one that fails the space and access check, forces a new path.
        if ("".equals(mWritablePath) || !isWritablePathAvailable()) {
            mIsNeedUnzip = true;
            mWritablePath = initWritablePath();
            //如果初始化的值还是不行，取应用的私有文件
            if (!StorageUtil.ensurePathExist(mWritablePath)) {
                // Replaces every "Android" in the path, e.g. "/sd/Android/data/pkg/files/" becomes
                // "/sd/valradex/data/pkg/files/".
                mWritablePath = mWritablePath.replace("Android", "valradex");

                if (!StorageUtil.ensurePathExist(mWritablePath)) {
                    // Last fallback is the app's internal files directory, which gets no space
                    // check here.
                    mWritablePath = getFilesDir().getPath();
                }
            }
            // Saved so that the next initPaths, possibly in a later launch, reuses this path while
            // it still passes the check.
            ContextUtil.setSPConfig("StorageFullPath", mWritablePath);
        } else {
            mIsNeedUnzip = false;
        }
        // Runs on both branches, so the config path always follows the current writable path.
        BlackSharkEventConfig.getInstance().setConfigFilePath(mWritablePath);
    }
/**
     * 可能是sd或内置空间，如果sd空间不够则返回内置空间路径，如果都不够则返回为""
     */
    public String getSuitableStorage(long wantSize) {
        File file = Environment.getExternalStorageDirectory();
        // Example: with 150 MB usable, 157,286,400 < 209,715,200, so the second storage is tried;
        // its null result becomes "".
        if (file.getUsableSpace() >= wantSize) {
            return file.getAbsolutePath();
        } else {
            String storagePath = StorageUtil.getSecondStorageWithFreeSize(wantSize);
            return storagePath!=null?storagePath:"";
        }
    }

    public boolean isWritablePathAvailable() {
        return isWritablePathAvailable(WritablePathWantSize);
    }

    public boolean isWritablePathAvailable(long wantSize) {
        if (null == mWritablePath || "".equals(mWritablePath)) {
            return false;
        } else {
            File file = new File(mWritablePath);
            // The exists() check comes first and && stops at the first false, so a missing
            // directory fails without the other checks.
            return file.exists() && file.canRead() && file.canWrite() && file.getUsableSpace() >= wantSize;
        }
    }

    public String initWritablePath() {
        String sdPath = getSuitableStorage(WritablePathWantSize);
        if ("".equals(sdPath)) {
            RALog.e("cant find suitable storage to init writable path");
            return "";
        }
        // Example: sdPath "/storage/emulated/0" and package "p" give
        // "/storage/emulated/0/Android/data/p/files/" in three of the four branches.
        String path1 = sdPath + "/Android/Data/";
        String path2 = sdPath + "/Android/data/";
        File file1 = new File(path1);
        File file2 = new File(path2);
        //path有两种大小写情况，都可以存放文件，如果两种情况都存在则采用data
        if (file1.exists() && file2.exists()) {
            return path2 + getPackageName() + "/files/";
        } else if (file1.exists() && !file2.exists()) {
            return path1 + getPackageName() + "/files/";
        } else if (!file1.exists() && file2.exists()) {
            return path2 + getPackageName() + "/files/";
        } else {
            return path2 + getPackageName() + "/files/";
        }
    }

    /**
     * Only meaningful after initPaths has run.
     */
    public boolean isNeedUnzip() {
        return mIsNeedUnzip;
    }

    public String getWritablePath() {
        // Also true on the first call, when mWritablePath is still null; a path that later drops
        // below 200 MB free makes initPaths choose again.
        if (!isWritablePathAvailable()) {
            initPaths();
        }
        return mWritablePath;
    }

    /**
     * Checks the path as given: if it exists, every "assets" becomes "Assets" ("assets/a.png"
     * gives "Assets/a.png"); if not, every "assets/" is removed ("assets/a.png" gives "a.png").
     */
    public String getRealPath(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return filePath.replace("assets", "Assets");
        } else {
            return filePath.replace("assets/", "");
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        RALog.e("GameApplication onLowMemory call");
    }

    /**
     * The main process is the one whose name equals the package name; an empty name from
     * getCurrentProcessName gives false.
     */
    private boolean isMainProcess(final Context context) {
        try {
            final String packageName = context.getPackageName();
            final String processName =getCurrentProcessName(context);
            return processName.equals(packageName);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws, and then treats the process as the main one.
        return true;
    }
    /**
     * Scans the running processes for the current pid; returns "" when none matches.
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService
                (Context
                        .ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }
    @Override
    public Context getApplicationContext() {
        // Returns this application object itself rather than the value the framework would give.
        return this;
    }
}
