// Stand-in for the game SDK's received-push callback.
package com.bytedance.ttgame.module.push.api;

public interface IPushCallback {
    void onReceivedPush(PushInfo pushInfo);
}
