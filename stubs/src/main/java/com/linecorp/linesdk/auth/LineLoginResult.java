// Stand-in for the LINE SDK for Android: the outcome of a login. On SUCCESS profile, credential and
// id token are set; otherwise the error data is.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;

public final class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;
    private final LineCredential lineCredential;
    private final LineIdToken lineIdToken;
    private final LineApiError errorData;

    private LineLoginResult(LineApiResponseCode responseCode, LineProfile lineProfile,
                            LineCredential lineCredential, LineIdToken lineIdToken, LineApiError errorData) {
        this.responseCode = responseCode;
        this.lineProfile = lineProfile;
        this.lineCredential = lineCredential;
        this.lineIdToken = lineIdToken;
        this.errorData = errorData;
    }

    static LineLoginResult success(LineProfile profile, LineCredential credential, LineIdToken idToken) {
        return new LineLoginResult(LineApiResponseCode.SUCCESS, profile, credential, idToken, null);
    }

    /**
     * In this stub the only failure a result can carry is CANCEL, unlike the LINE SDK, whose
     * results can also report codes such as NETWORK_ERROR or SERVER_ERROR.
     */
    static LineLoginResult canceled(LineApiError error) {
        return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, null, error);
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineProfile getLineProfile() {
        return lineProfile;
    }

    public LineCredential getLineCredential() {
        return lineCredential;
    }

    public LineIdToken getLineIdToken() {
        return lineIdToken;
    }

    public LineApiError getErrorData() {
        return errorData;
    }
}
