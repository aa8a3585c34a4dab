// Stand-in for the game SDK's error type: a code and a message, with the origin of the error.
package com.bytedance.ttgame.base;

public class GSDKError {
    private final int code;
    private final String message;
    private int extraErrorCode;
    private String extraErrorMessage;
    private String additionalInfo;

    public GSDKError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public GSDKError(int code, String message, int extraErrorCode, String extraErrorMessage) {
        this(code, message, extraErrorCode, extraErrorMessage, null);
    }

    public GSDKError(int code, String message, int extraErrorCode, String extraErrorMessage, String additionalInfo) {
        this(code, message);
        this.extraErrorCode = extraErrorCode;
        this.extraErrorMessage = extraErrorMessage;
        this.additionalInfo = additionalInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "GSDKError{code=" + code + ", message=" + message + ", extraErrorCode=" + extraErrorCode
                + ", extraErrorMessage=" + extraErrorMessage + ", additionalInfo=" + additionalInfo + "}";
    }
}
