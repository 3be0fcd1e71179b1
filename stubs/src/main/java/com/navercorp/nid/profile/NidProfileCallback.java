// Stand-in for the Naver ID Login SDK: outcome callback of a profile call.
package com.navercorp.nid.profile;

public interface NidProfileCallback<T> {
    void onSuccess(T result);

    void onFailure(int httpStatus, String message);

    void onError(int errorCode, String message);
}
