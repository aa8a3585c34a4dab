/*
 * Extends ICoreInternalService, so a caller holding this service gets every core call. It also
 * gets the main module's web, locale, logging and permission helpers.
 */
package com.bytedance.ttgame.main.internal;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;

import timber.log.Timber;

/** What the main module offers the other modules: the core's calls and its own. */
public interface IMainInternalService extends ICoreInternalService {
    /**
     * The result comes back through the callback, which carries an EmulatorResult on success and
     * on failure alike.
     */
    void isEmulator(ICallback<EmulatorResult> callback);

    void alog(LogLevel level, String tag, String msg);

    String getCurrentLanguage();

    Context changeContextLocale(Context context);

    IAgentWebSettings<?> generateWebSettings();

    WebViewClient newSslWebViewClient();

    Timber.DebugTree newThreadAwareDebugTree();

    void setDebug(boolean enable);

    boolean geoNameIdWhiteList();

    void requestPermission(Activity activity, String[] permissions, IPermissionReqListener reqListener);

    void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * The four levels that alog accepts.
     */
    enum LogLevel {
        DEBUG, INFO, WARN, ERROR
    }
}
