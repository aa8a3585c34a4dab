// Stand-in for the Facebook Business SDK's API error (com.facebook.ads.sdk).
package com.facebook.ads.sdk;

public class APIException extends Exception {
}
