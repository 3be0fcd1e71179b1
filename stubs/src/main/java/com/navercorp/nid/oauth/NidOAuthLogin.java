// Stand-in for the Naver ID Login SDK: the profile API; only the member this project calls.
// It answers on the main looper with the signed-in account's profile while a login holds its
// token, else onFailure(401, ...).
package com.navercorp.nid.oauth;

import android.os.Handler;
import android.os.Looper;

import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.profile.NidProfileCallback;
import com.navercorp.nid.profile.data.NidProfile;
import com.navercorp.nid.profile.data.NidProfileResponse;

public class NidOAuthLogin {

    public void callProfileApi(final NidProfileCallback<NidProfileResponse> callback) {
        // No request is made here: the profile comes from the test account held by NaverIdLoginSDK
        // instead of from Naver's profile API.
        final NidProfile profile = NaverIdLoginSDK.currentProfile();
        Handler handler = new Handler(Looper.getMainLooper());
        if (profile != null) {
            final NidProfileResponse response = new NidProfileResponse(profile);
            handler.post(() -> callback.onSuccess(response));
        } else {
            handler.post(() -> callback.onFailure(401, "no access token: log in first."));
        }
    }
}
