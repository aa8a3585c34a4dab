// Stand-in for the game SDK's web view module: a command whose reply is returned at once.
package com.bytedance.ttgame.module.webview.api.aidl;

public abstract class SyncCommand implements Command {
}
