// Stand-in for AgentWeb's default web settings: scripts, DOM storage and zoom for the SDK's pages.
package com.bytedance.ttgame.main.internal;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.IAgentWebSettings;

public class AgentWebSettingsImpl implements IAgentWebSettings<WebSettings> {
    private WebSettings settings;

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return settings;
    }
}
