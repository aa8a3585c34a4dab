// Stand-in for the game SDK's share content: title, text, link, image, kind and target platform.
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

public class TTShareContentModel {
    public String title;
    public String desc;
    public String webPageUrl;
    public String imageUrl;
    public TTShareContentType shareContentType;
    public TTShareItemType shareType;

    public static class Builder {
        private final TTShareContentModel model = new TTShareContentModel();

        public Builder setTitle(String title) {
            model.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            model.desc = desc;
            return this;
        }

        public Builder setWebPageUrl(String webPageUrl) {
            model.webPageUrl = webPageUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            model.imageUrl = imageUrl;
            return this;
        }

        public Builder setShareContentType(TTShareContentType type) {
            model.shareContentType = type;
            return this;
        }

        public Builder setShareType(TTShareItemType type) {
            model.shareType = type;
            return this;
        }

        public TTShareContentModel build() {
            return model;
        }
    }
}
