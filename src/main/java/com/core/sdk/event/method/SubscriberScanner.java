/*
 * Collects the handler methods of a subscriber class by reflection. Each entry point gives scan a
 * small factory that accepts a candidate method or rejects it with null; scan applies the shared
 * filters, makes accepted methods accessible and gathers them into a set. The first entry point
 * selects by @Subscribe and takes the annotation's mode; the second selects by exact method name
 * and always uses Posting mode.
 */
package com.core.sdk.event.method;

import annotation.Subscribe;

import com.core.sdk.event.EventBus;
import com.core.sdk.event.SubscriberMethod;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds a class's handlers among its public, non-static methods with exactly one parameter.
 */
final class SubscriberScanner {

    private SubscriberScanner() {
    }

    /**
     * Methods marked @Subscribe, in the mode the annotation names.
     */
    static Set<SubscriberMethod> findSubscribers(final Class<?> subscriberClass) {
        return scan(subscriberClass, new SubscriberMethodFactory() {
            @Override
            public SubscriberMethod createSubscriberMethod(Method method) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // A method without the annotation yields null, which scan treats as a rejection.
                return subscribe == null ? null : new SubscriberMethod(method, subscriberClass, subscribe.mode());
            }
        });
    }

    /**
     * Methods with the given name, in Posting mode.
     */
    static Set<SubscriberMethod> findSubscribers(final Class<?> subscriberClass, final String methodName) {
        return scan(subscriberClass, new SubscriberMethodFactory() {
            @Override
            public SubscriberMethod createSubscriberMethod(Method method) {
                return methodName.equals(method.getName())
                        ? new SubscriberMethod(method, subscriberClass, EventBus.ThreadMode.Posting) : null;
            }
        });
    }

    private static Set<SubscriberMethod> scan(Class<?> subscriberClass, SubscriberMethodFactory factory) {
        Set<SubscriberMethod> subscriberMethods = new HashSet<>();
        // getMethods returns public methods both declared and inherited, so a handler inherited
        // from a superclass is found too.
        for (Method method : subscriberClass.getMethods()) {
            // Bridge methods are skipped so that a generic override is not registered a second
            // time under its erased parameter type.
            if (Modifier.isStatic(method.getModifiers()) || method.isBridge()
                    || method.getParameterTypes().length != 1) {
                continue;
            }
            SubscriberMethod subscriberMethod = factory.createSubscriberMethod(method);
            if (subscriberMethod != null) {
                // A public method of a class that is not public still needs this to be invoked.
                method.setAccessible(true);
                subscriberMethods.add(subscriberMethod);
            }
        }
        // The result is a HashSet, so callers get the handlers in no fixed order.
        return subscriberMethods;
    }
}
