package com.core.sdk.x.http.request;

/**
 * The request as ResponseParser.checkResponse sees it.
 */
public class UriRequest {
}
