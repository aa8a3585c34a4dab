// Stand-in for the game SDK's CD key exchange answer.
package com.bytedance.ttgame.module.cdkey.api;

public class CDkeyExchangeResult {
    private final int code;
    private final String message;

    public CDkeyExchangeResult(int code, String message) {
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
        return "CDkeyExchangeResult{code=" + code + ", message=" + message + "}";
    }
}
