/*
 * A finder that hands the whole lookup to SubscriberScanner's one-argument findSubscribers; the
 * EventBus argument is not used.
 */
package com.core.sdk.event.method;

import com.core.sdk.event.EventBus;
import com.core.sdk.event.SubscriberMethod;

import java.util.Set;

public class AnnotationSubscriberFinder implements SubscriberFinder {

    public AnnotationSubscriberFinder() {
    }

    @Override
    public Set<SubscriberMethod> findSubscribers(EventBus eventBus, Class<?> subscriberClass) {
        return SubscriberScanner.findSubscribers(subscriberClass);
    }
}
