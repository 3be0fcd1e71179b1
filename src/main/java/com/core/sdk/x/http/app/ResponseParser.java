/*
 * Contract with two hooks: checkResponse looks at the request as a whole, and parse turns the body
 * text into an object of the given Type and class.
 */
package com.core.sdk.x.http.app;

import com.core.sdk.x.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * Turns an answer body into the result type that names it with @ParseWith. A throwable from
 * either method reaches the callback's onError as it is.
 */
public interface ResponseParser {
    void checkResponse(UriRequest request) throws Throwable;

    Object parse(Type type, Class<?> resultClass, String result) throws Throwable;
}
