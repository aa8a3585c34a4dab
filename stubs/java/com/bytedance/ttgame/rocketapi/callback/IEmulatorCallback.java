// Stand-in for the game SDK's emulator check callback: the answer and the emulator type.
package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

public interface IEmulatorCallback<T> {
    void onSuccess(T result, String emulatorType);

    void onFailed(GSDKError gsdkError);
}
