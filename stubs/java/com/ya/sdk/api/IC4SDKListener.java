// Stand-in for the publisher SDK's init listener (com.ya.sdk.api).
package com.ya.sdk.api;

public interface IC4SDKListener {
    void complete(boolean success, SdkError error);
}
