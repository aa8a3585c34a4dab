// Stand-in for the GSDK scheduler: one thread pool per executor type.
package com.bytedance.ttgame.core.scheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SchedulerService {
    private static final SchedulerService INSTANCE = new SchedulerService();
    private final Map<Integer, ExecutorService> executors = new HashMap<>();
    private ScheduledExecutorService scheduled;

    public static SchedulerService getInstance() {
        return INSTANCE;
    }

    public synchronized ExecutorService getExecutor(int type) {
        ExecutorService executor = executors.get(type);
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
            executors.put(type, executor);
        }
        return executor;
    }

    public synchronized ScheduledExecutorService getScheduledExecutor() {
        if (scheduled == null) {
            scheduled = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduled;
    }
}
