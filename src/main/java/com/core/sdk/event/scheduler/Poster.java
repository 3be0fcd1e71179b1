package com.core.sdk.event.scheduler;

/**
 * 事件调度方式
 */
public interface Poster {

    /**
     * 提交调度任务
     */
    public void post(Runnable runnable);
}
