// Stands in for the GSDK settings server's answer: a code and the settings as JSON text.
package com.bytedance.ttgame.core.cache;

import com.google.gson.annotations.SerializedName;

public class SettingsResponse {
    public int code;
    public String message;
    public Data data;

    public boolean isSuccess() {
        return code == 0;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public String settings;
        @SerializedName("vid_infos")
        public String vidInfos;

        public String getSettings() {
            return settings;
        }

        public String getVidInfos() {
            return vidInfos;
        }
    }
}
