// Stand-in for the game SDK's push payload: the URL to open and the extra text.
package com.bytedance.ttgame.module.push.api;

public class PushInfo {
    private final String openUrl;
    private final String ext;

    public PushInfo(String openUrl, String ext) {
        this.openUrl = openUrl;
        this.ext = ext;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getExt() {
        return ext;
    }
}
