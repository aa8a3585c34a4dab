// Stand-in for the GSDK account module's signed-in account as handed to the game.
package com.bytedance.ttgame.sdk.module.account.api;

import java.util.ArrayList;
import java.util.List;

public class TTUserInfo {
    public long userId;
    public int userType;
    public String token;
    public List<TTBindInfo> connect_infos = new ArrayList<>();

    public List<TTBindInfo> getConnect_infos() {
        return connect_infos;
    }

    public void setConflictUserId(long conflictUserId) {
    }
}
