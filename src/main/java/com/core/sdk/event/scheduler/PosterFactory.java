/*
 * Static factory with one Poster per delivery mode. Main mode uses a Handler on the main Looper,
 * immediate mode runs on the calling thread, and background mode uses a cached thread pool.
 */
package com.core.sdk.event.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.core.sdk.event.EventBus;

public final class PosterFactory {

    /**
     * 获取事件前台（MAIN）调度对象
     */
    public static Poster mainThreadPoster(EventBus eventBus) {
        return new HandlerPoster(eventBus, new Handler(Looper.getMainLooper()));
    }

    /**
     * 获取事件立即（POSTING）调度对象
     */
    public static Poster immediatePoster(EventBus eventBus) {
        return new ImmediatePoster(eventBus);
    }

    /**
     * 获取事件后台（BACKGROUND）调度对象
     */
    public static Poster backgroundPoster(EventBus eventBus) {
        // Each call builds a new CachedThreadPoster, and with it a separate thread pool.
        return new CachedThreadPoster(eventBus);
    }

}
