// Stand-in for the Naver ID Login SDK: outcome callback of authenticate.
package com.navercorp.nid.oauth;

public interface OAuthLoginCallback {
    void onSuccess();

    void onFailure(int httpStatus, String message);

    void onError(int errorCode, String message);
}
