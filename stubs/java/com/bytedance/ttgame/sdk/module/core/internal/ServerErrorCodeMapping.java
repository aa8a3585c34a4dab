// Stand-in for the GSDK's mapping of account-server codes to the codes handed to the game.
package com.bytedance.ttgame.sdk.module.core.internal;

public class ServerErrorCodeMapping {
    /** The servers' own codes are not known here: they reach the game unchanged. */
    public static int convertServerErrorCode(int code) {
        return code;
    }
}
