// Stand-in for the game SDK's web view module: an action that web pages can have run by name.
package com.bytedance.ttgame.module.webview.api.aidl;

import android.content.Context;

import java.util.Map;

public interface Command {
    String name();

    Map execute(Context context, Map params);
}
