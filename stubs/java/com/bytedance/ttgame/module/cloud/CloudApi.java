// Stands in for the GSDK cloud module: the cloud config request (answered by the server stand-in).
package com.bytedance.ttgame.module.cloud;

import com.bytedance.retrofit2.Call;

import java.util.Map;

public interface CloudApi {
    Call<RequestCloudResponse> requestCloudWithCall(Map<String, String> params);
}
