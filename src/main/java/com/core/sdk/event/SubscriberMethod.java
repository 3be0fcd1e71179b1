/*
 * Describes one subscriber method: the reflected Method, its declaring class, its thread mode and
 * its event type, taken from the first parameter. Equality and hashing rest only on a key string
 * built from the class name, method name and event type name.
 */
package com.core.sdk.event;

import java.lang.reflect.Method;

/**
 * 订阅者方法
 */
public class SubscriberMethod {

    public final Method method;
    public final EventBus.ThreadMode threadMode;
    public final Class<?> eventType;
    public final Class<?> subscriberClass;/* method所在的类 */
    public final String methodKey;

    public SubscriberMethod(Method method, Class<?> subscriberClass, EventBus.ThreadMode threadMode) {
        this.method = method;
        this.subscriberClass = subscriberClass;
        // 订阅者方法的第一个参数类型即事件类型
        eventType = method.getParameterTypes()[0];
        this.threadMode = threadMode;
        // For onEvent(ActivityResult) in class a.Main, the key is
        // "a.Main.onEvent(com.core.sdk.event.ActivityResult)". Thread mode is not part of it, so
        // two entries that differ only in mode are equal.
        methodKey = subscriberClass.getName() + "." + method.getName() + "(" + eventType.getName() + ")";
    }

    @Override
    public boolean equals(Object other) {
        //同一引用
        if (this == other) {
            return true;
        }
        //非空且具有相同的类
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        SubscriberMethod otherSubscriberMethod = (SubscriberMethod) other;
        //比较方法标识
        return methodKey.equals(otherSubscriberMethod.methodKey);
    }

    @Override
    public int hashCode() {
        //散列码
        return methodKey.hashCode();
    }
}
