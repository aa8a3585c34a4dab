// Stand-in for the game SDK's rating window callback.
package com.bytedance.ttgame.module.rating.api.callback;

public interface IRatingDialogCallback {
    void onDialogShow();

    void onDialogDismiss();

    void onPraiseBtnClick();

    void onFeedbackBtnClick();
}
