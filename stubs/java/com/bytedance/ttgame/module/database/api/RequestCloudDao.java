// Stands in for the GSDK database module's API: the table of cloud config answers.
package com.bytedance.ttgame.module.database.api;

public interface RequestCloudDao {
    void insert(RequestCloudData data);

    RequestCloudData getLastWithThread();
}
