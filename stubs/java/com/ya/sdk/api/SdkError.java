// Stand-in for the publisher SDK's error value (com.ya.sdk.api).
package com.ya.sdk.api;

public class SdkError {
    private final int code;
    private final String message;

    public SdkError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SdkError{code=" + code + ", message=" + message + "}";
    }
}
