/*
 * Holds one HTTP job's settings as public fields that HttpClient.send reads. The setters only
 * assign, so fields may be filled in any order before sending, and writing a field directly has
 * the same effect.
 */
package com.core.sdk.x.http;

import java.util.concurrent.Executor;

/**
 * A request for HttpClient.send. A plain one is a GET of url; a subclass marked @ApiRequest is
 * POSTed with its encodedBody to the URL its builder makes.
 */
public class DownloadRequest {
    public String url;
    public String savePath;
    public Executor executor;
    public boolean allowRetry;
    public boolean notify;
    /**
     * The only field with a non-default start value; allowRetry and notify begin false and the
     * references begin null.
     */
    public boolean callbackOnMain = true;
    public String encodedBody;

    public DownloadRequest() {
    }

    public DownloadRequest(String url) {
        this.url = url;
    }

    public void setAllowRetry(boolean allowRetry) {
        this.allowRetry = allowRetry;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    /**
     * Where a File result is written.
     */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Runs this request's network work; HttpClient's own pool is used when none is set.
     */
    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void setCallbackOnMain(boolean callbackOnMain) {
        this.callbackOnMain = callbackOnMain;
    }
}
