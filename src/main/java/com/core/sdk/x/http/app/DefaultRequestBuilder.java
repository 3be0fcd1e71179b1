/*
 * Implements RequestBuilder from the annotation alone; the request argument is never read.
 */
package com.core.sdk.x.http.app;

import com.core.sdk.x.http.DownloadRequest;

import app.http.ApiRequest;

/**
 * The annotation's own url when it has one, else host and path joined by a slash.
 */
public class DefaultRequestBuilder implements RequestBuilder {
    @Override
    public String buildUrl(DownloadRequest request, ApiRequest api) throws Throwable {
        // An empty url falls back to joining host and path: host "a" and path "b" give "a/b".
        return api.url().length() > 0 ? api.url() : api.host() + "/" + api.path();
    }
}
