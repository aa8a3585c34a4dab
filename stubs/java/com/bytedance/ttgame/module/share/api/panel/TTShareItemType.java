// Stand-in for the game SDK's share target platforms.
package com.bytedance.ttgame.module.share.api.panel;

public enum TTShareItemType {
    FACEBOOK, INSTAGRAM, LINE, TWITTER, WHATSAPP, MESSENGER, KAKAO, SYSTEM;

    /** The platform of that name (any case), or null for an unknown name. */
    public static TTShareItemType getShareItemType(String name) {
        for (TTShareItemType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
