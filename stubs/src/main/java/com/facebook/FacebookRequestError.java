// Stand-in for the Facebook Android SDK: the error of a failed GraphRequest.
package com.facebook;

public final class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "FacebookRequestError{errorMessage: " + errorMessage + "}";
    }
}
