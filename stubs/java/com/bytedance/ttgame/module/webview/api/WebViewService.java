// Stand-in for the game SDK's web view module: shows the page in a WebView over the activity and
// reports load errors.
package com.bytedance.ttgame.module.webview.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.webview.api.aidl.Command;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewService implements IWebViewService {
    private final Map<String, Command> commands = new ConcurrentHashMap<>();

    @Override
    public void registerCommand(int type, Command command) {
        commands.put(type + ":" + command.name(), command);
    }

    @Override
    public Map handleWebSyncAction(Context context, int type, String action, Map params) {
        Command command = commands.get(type + ":" + action);
        if (command == null) {
            Map reply = new HashMap();
            reply.put("error_msg", "no command " + action);
            return reply;
        }
        return command.execute(context, params);
    }

    @Override
    public void showWebView(Activity activity, String title, String url, final IWebViewErrorCodeCallback callback) {
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (callback != null && request.isForMainFrame()) {
                    callback.onErrorResponse(new GSDKError(error.getErrorCode(), String.valueOf(error.getDescription())));
                }
            }
        });
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setTitle(title);
        dialog.setContentView(webView);
        dialog.show();
        webView.loadUrl(url);
    }
}
