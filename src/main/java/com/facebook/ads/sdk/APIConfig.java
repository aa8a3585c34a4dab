package com.facebook.ads.sdk;

/**
 * This class provides constants used by the package
 * for example versioning and API endpoints
 */
public class APIConfig {

    public static final String DEFAULT_API_BASE = "https://graph.facebook.com";
    public static final String DEFAULT_VIDEO_API_BASE = "https://graph-video.facebook.com";
    public static final String DEFAULT_API_VERSION = "v8.0";

    /**
     * The user agent ends with the default API version, for example fbbizsdk-java-v8.0.
     */
    public static final String USER_AGENT = "fbbizsdk-java-" + DEFAULT_API_VERSION;

}
