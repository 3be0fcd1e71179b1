/*
 * A finder that asks SubscriberScanner for a class's subscriber methods with one fixed name,
 * "onEvent" unless another is given. The name is checked once in the constructor, and the EventBus
 * argument is not used in the lookup.
 */
package com.core.sdk.event.method;

import com.core.sdk.event.EventBus;
import com.core.sdk.event.SubscriberMethod;

import java.util.Set;

/**
 * 获取订阅者信息
 */
public class MethodNameSubscriberFinder implements SubscriberFinder {

    public static final String DEFAULT_METHOD_NAME = "onEvent";

    private final String methodName;

    public MethodNameSubscriberFinder() {
        this(DEFAULT_METHOD_NAME);
    }

    public String getMethodName() {
        return methodName;
    }

    public MethodNameSubscriberFinder(String methodName) {
        // Null or empty names throw IllegalArgumentException, so methodName is never empty after
        // construction.
        if (methodName == null || methodName.length() == 0) {
            throw new IllegalArgumentException("invalid method name");
        }
        this.methodName = methodName;
    }

    /**
     * 获取订阅者信息
     */
    @Override
    public Set<SubscriberMethod> findSubscribers(EventBus eventBus, Class<?> subscriberClass) {
        return SubscriberScanner.findSubscribers(subscriberClass, methodName);
    }
}
