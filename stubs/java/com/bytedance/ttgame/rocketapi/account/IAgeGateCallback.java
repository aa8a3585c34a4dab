// Stand-in for the game SDK's age gate window callback: whether the confirm button was clicked.
package com.bytedance.ttgame.rocketapi.account;

public interface IAgeGateCallback {
    void onResult(boolean isClick);
}
