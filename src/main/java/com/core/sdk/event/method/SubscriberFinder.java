package com.core.sdk.event.method;

import com.core.sdk.event.EventBus;
import com.core.sdk.event.SubscriberMethod;

import java.util.Set;

/**
 * 获取订阅者信息接口
 */
public interface SubscriberFinder {

    /**
     * 获取订阅者信息
     */
    Set<SubscriberMethod> findSubscribers(EventBus eventBus, Class<?> subscriberClass);
}
