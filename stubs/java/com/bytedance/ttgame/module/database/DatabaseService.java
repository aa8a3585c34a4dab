// Stands in for the GSDK database module: its tables are kept in memory for the life of the process,
// the accounts (UserInfoStore) in SharedPreferences.
package com.bytedance.ttgame.module.database;

import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.bytedance.ttgame.module.database.api.UserInfoDao;

import java.util.ArrayList;
import java.util.List;

public class DatabaseService implements IDatabaseService {
    private final UserInfoDao userInfoDao = new UserInfoStore();
    private final RequestCloudDao requestCloudDao = new RequestCloudDao() {
        private final List<RequestCloudData> rows = new ArrayList<>();

        @Override
        public synchronized void insert(RequestCloudData data) {
            rows.add(data);
        }

        @Override
        public synchronized RequestCloudData getLastWithThread() {
            return rows.isEmpty() ? null : rows.get(rows.size() - 1);
        }
    };

    @Override
    public RequestCloudDao requestCloudDao() {
        return requestCloudDao;
    }

    @Override
    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }
}
