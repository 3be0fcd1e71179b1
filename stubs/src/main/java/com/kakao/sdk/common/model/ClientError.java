// Stand-in for the Kakao SDK v2: an error raised on the client side, with a non-null message.
package com.kakao.sdk.common.model;

public class ClientError extends RuntimeException {
    private final ClientErrorCause reason;

    public ClientError(ClientErrorCause reason, String message) {
        super(message);
        this.reason = reason;
    }

    public ClientErrorCause getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "ClientError(reason=" + reason + ", msg=" + getMessage() + ")";
    }
}
