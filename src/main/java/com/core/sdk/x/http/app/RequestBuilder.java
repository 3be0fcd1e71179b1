/*
 * Strategy for turning a request and its annotation into a URL; any throwable goes back to the
 * caller.
 */
package com.core.sdk.x.http.app;

import com.core.sdk.x.http.DownloadRequest;

import app.http.ApiRequest;

/**
 * Makes the URL of a request class marked @ApiRequest.
 */
public interface RequestBuilder {
    String buildUrl(DownloadRequest request, ApiRequest api) throws Throwable;
}
