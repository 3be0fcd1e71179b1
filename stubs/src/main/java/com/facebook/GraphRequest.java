// Stand-in for the Facebook Android SDK: a Graph API request; only the members this project calls.
// There is no network here, so executeAsync always answers, on the main looper, with a response
// that carries an error and no JSON object.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    /**
     * The access token and parameters are dropped; the real request sends them.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        final GraphResponse response = new GraphResponse(null, new FacebookRequestError(
                "No network connection: " + httpMethod + " " + graphPath + " was not sent"));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        }
    }
}
