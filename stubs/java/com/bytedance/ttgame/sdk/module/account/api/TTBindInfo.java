// Stand-in for the GSDK account module's binding as handed to the game.
package com.bytedance.ttgame.sdk.module.account.api;

public class TTBindInfo {
    public long userId;
    public int user_type;
}
