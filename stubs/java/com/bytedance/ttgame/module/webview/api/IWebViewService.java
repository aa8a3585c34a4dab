// Stand-in for the game SDK's web view module API.
package com.bytedance.ttgame.module.webview.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IWebViewService extends IModuleApi {
    void showWebView(Activity activity, String title, String url, IWebViewErrorCodeCallback callback);
}
