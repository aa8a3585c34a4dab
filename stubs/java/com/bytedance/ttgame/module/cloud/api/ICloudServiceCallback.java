// Stands in for the GSDK cloud module's API: the answer of a cloud request.
package com.bytedance.ttgame.module.cloud.api;

public interface ICloudServiceCallback<T> {
    void onSuccess(T result);
}
