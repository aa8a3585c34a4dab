// Stand-in for the Facebook Business SDK's API context (com.facebook.ads.sdk): keeps the token and secret.
package com.facebook.ads.sdk;

public class APIContext {
    private final String accessToken;
    private final String appSecret;

    public APIContext(String accessToken, String appSecret) {
        this.accessToken = accessToken;
        this.appSecret = appSecret;
    }
}
