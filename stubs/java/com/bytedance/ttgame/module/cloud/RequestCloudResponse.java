// Stands in for the GSDK cloud module: the server's cloud config answer.
package com.bytedance.ttgame.module.cloud;

import com.bytedance.ttgame.module.database.api.RequestCloudData;

public class RequestCloudResponse {
    public int code;
    public String message;
    public RequestCloudData data;
}
