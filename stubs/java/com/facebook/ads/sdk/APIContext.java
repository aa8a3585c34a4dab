// Stand-in for the Facebook Business SDK's API context (com.facebook.ads.sdk): no ad service is called, so
// the token and secret are not kept.
package com.facebook.ads.sdk;

public class APIContext {
    public APIContext(String accessToken, String appSecret) {
    }
}
