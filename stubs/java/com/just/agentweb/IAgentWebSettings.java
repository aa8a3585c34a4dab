// Stand-in for AgentWeb's web settings interface (the type the SDK hands out for web views).
package com.just.agentweb;

import android.webkit.WebSettings;

public interface IAgentWebSettings<T extends WebSettings> {
}
