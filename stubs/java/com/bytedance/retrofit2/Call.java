// Stands in for ByteDance's retrofit: one request to a service method.
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    void enqueue(Callback<T> callback);
}
