/*
 * Lazily created process-wide singleton wrapping a single-thread executor, so submitted tasks run
 * one at a time in submission order.
 */
package com.valradex.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the game's background work, in order, on one worker thread.
 */
public class ThreadManager {
    private static ThreadManager mInstance = null;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * synchronized so two threads can't each create an instance.
     */
    public static synchronized ThreadManager getInstance() {
        if (mInstance == null) {
            mInstance = new ThreadManager();
        }
        return mInstance;
    }

    public void run(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
