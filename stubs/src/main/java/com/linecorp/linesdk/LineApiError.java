// Stand-in for the LINE SDK for Android: error details of a failed or cancelled LINE call.
package com.linecorp.linesdk;

public final class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + message + "'}";
    }
}
