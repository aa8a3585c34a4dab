// Stand-in for the game SDK's share request: the activity, content and result callback.
package com.bytedance.ttgame.module.share.api.entity;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.panel.OnTTPanelActionCallback;

public class TTShareData {
    public Activity activity;
    public TTShareContentModel shareContentModel;
    public TTShareEventCallback eventCallback;

    public static class Builder {
        private final TTShareData data = new TTShareData();

        public Builder setActivity(Activity activity) {
            data.activity = activity;
            return this;
        }

        public Builder setShareContentModel(TTShareContentModel model) {
            data.shareContentModel = model;
            return this;
        }

        public Builder setPanelId(String panelId) {
            return this;
        }

        public Builder setEventCallback(TTShareEventCallback callback) {
            data.eventCallback = callback;
            return this;
        }

        public Builder setPanelActionCallback(OnTTPanelActionCallback callback) {
            return this;
        }

        public TTShareData build() {
            return data;
        }
    }
}
