// Stand-in for the GSDK database module's stored account row.
package com.bytedance.ttgame.module.database.api;

import java.io.Serializable;
import java.util.List;

public class UserInfoData implements Serializable {
    public int userType;
    public boolean isBound;
    public long userId;
    public long ttUserId;
    public String token;
    public List<ConnectInfoData> connect_infos;
    public String accountCode;
    public String uuid;
    public int isScLogin;
    public long conflictUserId;
}
