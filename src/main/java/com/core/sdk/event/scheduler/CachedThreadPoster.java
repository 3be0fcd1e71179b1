/*
 * Runs each posted task off the caller's thread on a cached thread pool. The pool reuses idle
 * threads and creates new ones when all are busy, so tasks may run at the same time.
 */
package com.core.sdk.event.scheduler;

import com.core.sdk.event.EventBus;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 基于缓存线程池的调度（后台）
 */
class CachedThreadPoster implements Poster {

    private EventBus eventBus;
    private Executor executor;

    public CachedThreadPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        this.executor = Executors.newCachedThreadPool();
    }

    /**
     * 提交到线程池执行
     */
    @Override
    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
