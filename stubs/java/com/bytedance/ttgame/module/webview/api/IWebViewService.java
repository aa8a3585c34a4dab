// Stand-in for the game SDK's web view module API.
package com.bytedance.ttgame.module.webview.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.webview.api.aidl.Command;

import java.util.Map;

public interface IWebViewService extends IModuleApi {
    void showWebView(Activity activity, String title, String url, IWebViewErrorCodeCallback callback);

    /** Makes a command of this type callable from web pages by its name. */
    void registerCommand(int type, Command command);

    /** Runs the command of this type and name; the reply holds "error_msg" when none is found. */
    Map handleWebSyncAction(Context context, int type, String action, Map params);
}
