/*
 * Contract for turning one reflected Method into a SubscriberMethod.
 */
package com.core.sdk.event.method;

import com.core.sdk.event.SubscriberMethod;

import java.lang.reflect.Method;

interface SubscriberMethodFactory {

    SubscriberMethod createSubscriberMethod(Method method);

}
