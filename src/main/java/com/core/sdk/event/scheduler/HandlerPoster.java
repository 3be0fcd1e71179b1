/*
 * A Poster that queues each task on the given Handler. The task runs later on that Handler's
 * Looper thread, after messages already queued and in posting order.
 */
package com.core.sdk.event.scheduler;

import android.os.Handler;

import com.core.sdk.event.EventBus;

/**
 * 基于 Handler 的调度对象
 */
class HandlerPoster implements Poster {

    private EventBus eventBus;
    private Handler handler;

    public HandlerPoster(EventBus eventBus, Handler handler) {
        this.eventBus = eventBus;
        this.handler = handler;
    }

    /**
     * 使用<b><code>Handler</code></b>排队执行<code>Runnable</code>，让它位于消息队列的结尾
     */
    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
