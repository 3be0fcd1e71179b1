/*
 * Adapts an Android Handler to the Executor interface, so code that expects an Executor runs its
 * commands on the thread that owns the Handler's Looper.
 */
package com.core.sdk.event.scheduler;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * 基于 Handler 的 Executor
 */
public class HandlerExecutor implements Executor {

    private final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    /**
     * 使用<b><code>Handler</code></b>排队执行<code>Runnable</code>，让它位于消息队列的结尾
     */
    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
