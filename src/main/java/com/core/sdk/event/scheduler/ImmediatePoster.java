/*
 * A Poster that runs each task synchronously on the calling thread before post returns, so any
 * exception reaches the caller.
 */
package com.core.sdk.event.scheduler;

import com.core.sdk.event.EventBus;

/**
 * 立即（POSTING）
 */
class ImmediatePoster implements Poster {

    private EventBus eventBus;

    public ImmediatePoster(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * 在当前线程立即执行
     */
    @Override
    public void post(Runnable runnable) {
        runnable.run();
    }
}
