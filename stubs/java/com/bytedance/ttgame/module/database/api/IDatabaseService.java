// Stands in for the GSDK database module's API: the tables other modules read and write.
package com.bytedance.ttgame.module.database.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IDatabaseService extends IModuleApi {
    RequestCloudDao requestCloudDao();

    UserInfoDao getUserInfoDao();
}
