/*
 * Declares one callback that reports whether initialization finished successfully.
 */
package com.zalrilin.academe.platform.oversea;

public interface OverseaCallback {
    public void initFinish(boolean success);
}
