/*
 * Posts a TYPE_ERROR GoogleLoginResult on the EventBus for a failed Google sign-in. The result
 * variant adds both codes to the text, such as "requestCode: 5, resultCode: 0".
 */
package com.core.sdk.user.helper.google;

import android.app.Activity;

import com.core.sdk.event.EventBus;

/**
 * Reports a Google sign-in that could not start or did not finish, as a TYPE_ERROR
 * GoogleLoginResult on the EventBus.
 */
class GoogleLoginFallback {

    static void reportFailure(Activity activity) {
        EventBus.getInstance().post(new GoogleLoginResult(GoogleLoginResult.TYPE_ERROR,
                "google sign-in failed."));
    }

    static void reportResultFailure(Activity activity, int requestCode, int resultCode) {
        EventBus.getInstance().post(new GoogleLoginResult(GoogleLoginResult.TYPE_ERROR,
                "google sign-in failed, requestCode: " + requestCode + ", resultCode: " + resultCode));
    }
}
