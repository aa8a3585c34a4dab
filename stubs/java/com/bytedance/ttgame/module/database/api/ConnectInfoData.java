// Stand-in for the GSDK database module's stored binding of an account.
package com.bytedance.ttgame.module.database.api;

import java.io.Serializable;

public class ConnectInfoData implements Serializable {
    public int user_type;
    public long puid;
}
