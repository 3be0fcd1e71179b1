/*
 * Binds a SubscriberMethod to the object it runs on, and copies the method's event type, declaring
 * class, thread mode and key into fields for direct access. invoke calls the method reflectively
 * with an event, accepts checks whether a posted event's class can be delivered here, and toString
 * gives a short label of class, method, event type and mode.
 */
package com.core.sdk.event;

import java.lang.reflect.InvocationTargetException;

/**
 * 事件订阅关系
 */
class Subscription {
    public final Object target;
    public final SubscriberMethod subscriberMethod;
    public final Class<?> subscriberClass;/* method所在的类 */
    public final Class<?> eventType;
    public final EventBus.ThreadMode threadMode;
    public final String methodKey;

    public Subscription(SubscriberMethod subscriberMethod, Object target) {
        this.subscriberMethod = subscriberMethod;
        this.target = target;
        eventType = subscriberMethod.eventType;//方法的参数类型 如：com.core.sdk.event.ActivityResult，当Activity Result时触发注册方法 (ActivityResult event)
        subscriberClass = subscriberMethod.subscriberClass;//方法所在的类 如：com.sdkdemo.activity.MainActivity
        threadMode = subscriberMethod.threadMode;//方法运行模式
        methodKey = subscriberMethod.methodKey;
    }

    /**
     * 订阅者方法调用
     */
    public Object invoke(Object event) throws InvocationTargetException, IllegalAccessException {
        // Any exception thrown by the subscriber comes back wrapped in InvocationTargetException.
        // An event whose type does not fit the parameter makes Method.invoke throw
        // IllegalArgumentException.
        return subscriberMethod.method.invoke(target, event);
    }

    @Override
    public String toString() {
        return subscriberClass.getSimpleName() + "." +
                subscriberMethod.method.getName() + "(" + eventType.getSimpleName() + "):" +
                subscriberMethod.threadMode.name();
    }

    public boolean accepts(Class<?> eventType) {
        // Subclasses match too. A subscription on Object accepts every event class, while one on
        // ActivityResult accepts only ActivityResult and its subclasses.
        return this.eventType.isAssignableFrom(eventType);
    }
}
