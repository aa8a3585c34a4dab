// Stand-in for AgentWeb's default web settings.
package com.bytedance.ttgame.main.internal;

import android.webkit.WebSettings;

import com.just.agentweb.IAgentWebSettings;

public class AgentWebSettingsImpl implements IAgentWebSettings<WebSettings> {
}
