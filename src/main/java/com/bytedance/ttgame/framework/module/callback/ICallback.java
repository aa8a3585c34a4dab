/*
 * Success and failure both deliver a value of type T.
 */
package com.bytedance.ttgame.framework.module.callback;

public interface ICallback<T> {
    void onSuccess(T t);

    void onFailed(T t);
}
