// Stand-in for the Npth crash SDK's configuration: upload addresses and debug mode.
package com.bytedance.crash;

public class ConfigManager {
    private String javaCrashUploadUrl;
    private String launchCrashUrl;
    private String nativeCrashUrl;
    private boolean debugMode;

    public void setJavaCrashUploadUrl(String url) {
        javaCrashUploadUrl = url;
    }

    public void setLaunchCrashUrl(String url) {
        launchCrashUrl = url;
    }

    public void setNativeCrashUrl(String url) {
        nativeCrashUrl = url;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getJavaCrashUploadUrl() {
        return javaCrashUploadUrl;
    }

    public String getLaunchCrashUrl() {
        return launchCrashUrl;
    }

    public String getNativeCrashUrl() {
        return nativeCrashUrl;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
