/*
 * Collects device, locale, memory and build facts for callers, logs each value, and forwards
 * notification scheduling and clearing to LocalNotification. Callers reach one shared object
 * through getInstance. init must be called with the Application before isAppForeGround can report
 * anything but false, because only the lifecycle callbacks it registers move the static
 * started-activity counter. Most string getters pass their raw value through checkValue, so null
 * or empty results come back as "NoneError" rather than null.
 */
package com.valradex.android.util;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Common device, notification and clipboard helpers.
 */
public class ZalrilinComm {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ZalrilinComm mInstanceComm = null;
    private ClipboardManager clipboard;
    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static ZalrilinComm getInstance() {
        if (null == mInstanceComm) {
            mInstanceComm = new ZalrilinComm();
        }
        return mInstanceComm;
    }

    // Number of started activities; above zero means the app is in the foreground
    private static int mActiviyCount;

    /**
     * A null application returns early, registering nothing and leaving the counter as it was.
     * Below API 14 the counter is reset but no callbacks are added, so it stays at zero.
     */
    public void init(Application application) {
        if (application == null) {
            return;
        }
        mActiviyCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Starts and stops pair up. For example, A started, then B started, then A
                    // stopped leaves the count at 1, which still reads as foreground.
                    mActiviyCount += 1;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // This undoes the increment made in onActivityStarted for the same activity.
                    mActiviyCount -= 1;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    /**
     * checkValue returns this in place of a null or empty string, so callers can tell a missing
     * value from a real one.
     */
    private static final String error = "NoneError";

    /**
     * Same pattern as the other string getters: fetch the raw value, replace null or empty with
     * the error marker, log it and return it.
     */
    public String getNetType(Context context) {
        String value = NetType.getNetType(context);
        value = checkValue(value);
        Log.i(value);
        return value;
    }

    public String getMacAddress(Context context) {
        String value = PhoneInfo.getMacAddress(context);
        value = checkValue(value);
        Log.i(value);
        return value;
    }

    public String getSystemType(Context context) {
        String value = PhoneModel.getSystemType();
        value = checkValue(value);
        Log.i(value);
        return value;
    }

    /**
     * Always reads Locale.getDefault, unlike getLanguage, which prefers the first LocaleList entry
     * on API 24 and above.
     */
    public String getLang(Context context) {
        Locale locale = Locale.getDefault();
        String value = locale.getLanguage();
        value = checkValue(value);
        Log.i(value);
        return value;
    }

    /*
    获取当前所在国家
    返回格式:cn us jp
     */
    public String getCurrentCountry(Context context) {
        Locale locale;
        // On API 24 (N) and above this uses the first entry of the default locale list; older
        // versions fall back to Locale.getDefault.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = LocaleList.getDefault().get(0);
        }else{
            locale = Locale.getDefault();
        }
        // A locale of en_US gives "us". A language-only locale gives "", which is returned
        // unchanged because checkValue is not applied here.
        String value = locale.getCountry().toLowerCase();
        Log.i(String.format("android getCurrentCountry = %s", value));
        return value;
    }

    /**
     * Static, so it needs no instance. It picks the locale the same way as getCurrentCountry and
     * returns the raw language code without substitution.
     */
    public static String getLanguage(Context context) {
        Locale locale;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = LocaleList.getDefault().get(0);
        }else{
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }

    public String getVersion(Context context) {
        String value = PhoneModel.getVersion();
        value = checkValue(value);
        Log.i(value);
        return value;
    }

    public String getModel(Context context) {
        String value = PhoneModel.getModel();
        value = checkValue(value);
        Log.i(value);
        return value;
    }

    /**
     * Logs every argument except badgeCount and startClass, with startClean shown as
     * backgroundOnly, then passes all of them to LocalNotification.
     */
    public void addNotificationDelay(Context context, String title, String msg, int time, int key, int badgeCount, boolean startClean, String startClass) {
        Log.i(String.format(Locale.getDefault(), "context = %s title = %s msg = %s time = %d key = %d backgroundOnly = %s", context.toString(), title, msg, time, key, startClean));
        LocalNotification.getInstance().addNotificationDelay(context, title, msg, time, key, badgeCount, startClean, startClass);
    }

    /**
     * Schedules by clock time (hour, minute) rather than by delay, identified by key so it can be
     * cleared later.
     */
    public void addNotification(Context context, String title, String msg, int hour, int minite, int key, boolean startClean) {
        Log.i(String.format(Locale.getDefault(), "context = %s title = %s msg = %s hour = %d minite = %d key = %d backgroundOnly = %s", context.toString(), title, msg, hour, minite, key, startClean));
        LocalNotification.getInstance().addNotification(context, title, msg, hour, minite, key, startClean);
    }

    /**
     * Shorter delay overload: no badge count or clean flag is passed on.
     */
    public void addNotificationDelay(Context context, String title, String msg, int time, int key, String startClass) {
        Log.i(String.format(Locale.getDefault(), "context = %s title = %s msg = %s time = %d ", context.toString(), title, msg, time));
        LocalNotification.getInstance().addNotificationDelay(context, title, msg, time, key, startClass);
    }

    public void addNotification(Context context, String title, String msg, int hour, int minite) {
        Log.i(String.format(Locale.getDefault(), "context = %s title = %s msg = %s hour = %d minite = %d ", context.toString(), title, msg, hour, minite));
        LocalNotification.getInstance().addNotification(context, title, msg, hour, minite);
    }

    public void cleanNotification(Context context) {
        Log.i(String.format("context = %s", context.toString()));
        LocalNotification.getInstance().cleanNotification(context);
    }

    /**
     * Clears only the notification with this key; the overload above clears without a key.
     */
    public void cleanNotification(Context context, int key) {
        Log.i(String.format(Locale.getDefault(), "context = %s key = %d", context.toString(), key));
        LocalNotification.getInstance().cleanNotification(context, key);
    }

    public String getBundleId(Context context) {
        String packageName = context.getPackageName();
        packageName = checkValue(packageName);
        Log.i(packageName);
        return packageName;
    }

    /**
     * Numeric results are returned as they come, with no error substitution.
     */
    public long getSDRest() {
        long value = PhoneInfo.getSDCardRest();
        Log.i(String.valueOf(value));
        return value;
    }

    public long getMemRest(Activity activity) {
        long value = MemInfo.getmem_UNUSED(activity);
        Log.i(String.valueOf(value));
        return value;
    }

    //针对为null或者为空的情况返回error
    private static String checkValue(String str) {
        // TextUtils.isEmpty is true for null and "", so a whitespace-only string like " " passes
        // through unchanged.
        return (TextUtils.isEmpty(str)) ? error : str;
    }

    public void setClipboard(String text, Context context){
        Log.i("text = " + text + " context = " + context);
        // The service is looked up on every call, and the cached field is overwritten each time.
        clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }
    public String getClipboard(Context context){
        clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A clipboard holding no text gives an empty string.
        CharSequence clip = clipboard.getText();
        // Unlike checkValue, this yields "" rather than "NoneError", so callers never receive
        // null.
        String text = clip == null ? "" : clip.toString();
        Log.i("text = " + text + " context = " + context);
        return text;
    }
    public void openWebviewInApp(Context context,String text){

    }

    public static int getCPUMaxFreqKHz() {
        int value = DeviceInfo.getCPUMaxFreqKHz();
        Log.i(String.valueOf(value));
        return value;
    }

    public static int getNumberOfCPUCores() {
        int value = DeviceInfo.getNumberOfCPUCores();
        Log.i(String.valueOf(value));
        return value;
    }

    public static long getTotalMemory(Context context) {
        long value = DeviceInfo.getTotalMemory(context);
        Log.i(String.valueOf(value));
        return value;
    }

    /**
     * return buildverison
     */
    public String getBuildVersion(){
        // Returns the Version constant as-is.
        String value = Version.VERSION;
        Log.i(value);
        return value;
    }

    public boolean isAppForeGround() {
        // True only while at least one activity lies between onActivityStarted and
        // onActivityStopped.
        return mActiviyCount > 0;
    }
}
