// Stand-in for the GSDK database module's account table.
package com.bytedance.ttgame.module.database.api;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface UserInfoDao {
    /** All stored accounts, most recent first. */
    List<UserInfoData> getAllAccount();

    LiveData<List<UserInfoData>> getHistoryAccount();

    /** Stores the account as the most recent one, replacing the row with the same userId. */
    void insertAccount(UserInfoData userInfoData);

    int deleteAccount(UserInfoData userInfoData);
}
