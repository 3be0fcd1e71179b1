/*
 * Singleton that initializes the Naver ID login SDK and runs a two-step login: OAuth
 * authentication, then a profile API call, each finished through a callback. Every outcome is
 * posted as a NaverAuthEvent on the EventBus rather than returned. Success carries a NaverUserInfo
 * with the tokens, expiry, token type and profile id and name. Every failure is an ERROR with a
 * message, and this class posts no CANCEL. initialize must run before login, because login checks
 * the stored credentials.
 */
package com.core.sdk.user.helper.naver;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.core.sdk.event.EventBus;
import com.core.sdk.x.utils.ToastUtils;
import com.core.sdk.x.utils.LogUtils;
import com.core.sdk.x.utils.base.ResourceUtils;
import com.navercorp.nid.NaverIdLoginSDK;
import com.navercorp.nid.oauth.NidOAuthLogin;
import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.navercorp.nid.profile.NidProfileCallback;
import com.navercorp.nid.profile.data.NidProfile;
import com.navercorp.nid.profile.data.NidProfileResponse;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class NaverAuthHelper {

    private static NaverAuthHelper instance;
    /**
     * Kept so that login can refuse to start before initialize has supplied the credentials.
     */
    private String clientId;
    private String clientSecret;
    private String clientName;

    public static NaverAuthHelper getInstance() {
        return instance==null? createInstance(): instance;
    }

    private NaverAuthHelper(){
    }

    private static NaverAuthHelper createInstance() {
        synchronized (NaverAuthHelper.class) {
            if (instance == null) {
                instance = new NaverAuthHelper();
            }
        }
        return instance;
    }

    /**
     * The fields are assigned before the SDK call, so they stay set even if that call throws one
     * of the declared exceptions.
     */
    public void initialize(Context context, String clientId, String clientSecret, String clientName) throws IOException, GeneralSecurityException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.clientName = clientName;
        NaverIdLoginSDK.INSTANCE. initialize(context, clientId, clientSecret, clientName);
    }

    public void login(Activity activity){
        // A missing id or secret shows a toast and returns without posting any event; clientName
        // is not checked.
        if(TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)){
            ToastUtils.show("Naver " + activity.getString(ResourceUtils.getStringId("kor_two_str_toast_third_login_app_id_null", activity)));
            return;
        }
        // 没有直接获取profile,idToken等，需要这样获取
        NaverIdLoginSDK.INSTANCE.logout();
        NaverIdLoginSDK.INSTANCE.authenticate(activity, new OAuthLoginCallback() {
            @Override
            public void onSuccess() {
                // These values are read right after authentication succeeds and are captured by
                // the profile callback, so the event carries the tokens of this login.
                String accessToken = NaverIdLoginSDK.INSTANCE.getAccessToken();
                String refreshToken = NaverIdLoginSDK.INSTANCE.getRefreshToken();
                long expiresAt = NaverIdLoginSDK.INSTANCE.getExpiresAt();
                String tokenType = NaverIdLoginSDK.INSTANCE.getTokenType();

                // Second step: the profile API call decides alone whether a SUCCESS or an ERROR
                // event is posted.
                NidOAuthLogin oAuthLoginApi = new NidOAuthLogin();
                oAuthLoginApi.callProfileApi(new NidProfileCallback<NidProfileResponse>() {
                    @Override
                    public void onSuccess(NidProfileResponse nidProfileResponse) {
                        // A null response or a null profile becomes an ERROR event with a fixed
                        // message, so listeners always receive an event.
                        if(nidProfileResponse!=null) {
                            NidProfile profile = nidProfileResponse.getProfile();
                            if(profile!=null){
                                String id = profile.getId();
                                String name = profile.getName();

                                NaverUserInfo naverProfile = new NaverUserInfo.NaverUserInfoBuilder()
                                        .setAccessToken(accessToken)
                                        .setRefreshToken(refreshToken)
                                        .setExpiresAt(expiresAt)
                                        .setTokenType(tokenType)
                                        .setId(id)
                                        .setName(name).build();

                                EventBus.getInstance().post(new NaverAuthEvent(NaverAuthEvent.ACTION_SUCCESS,naverProfile));
                            } else {
                                EventBus.getInstance().post(new NaverAuthEvent(NaverAuthEvent.ACTION_ERROR,"profile is null"));
                            }
                        } else {
                            EventBus.getInstance().post(new NaverAuthEvent(NaverAuthEvent.ACTION_ERROR,"nidProfileResponse is null"));
                        }
                        // Runs after every branch above and logs the whole response, or "null".
                        LogUtils.log("AppAuth","Authorization NaverHelper---------Profile:", String.valueOf(nidProfileResponse));
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        LogUtils.log("AppAuth","Authorization NaverHelper---------onFailure:", message);
                        EventBus.getInstance().post(new NaverAuthEvent(NaverAuthEvent.ACTION_ERROR,message));
                    }
                    @Override
                    public void onFailure(int errorCode, String message) {
                        LogUtils.log("AppAuth","Authorization NaverHelper---------onFailure:", message);
                        EventBus.getInstance().post(new NaverAuthEvent(NaverAuthEvent.ACTION_ERROR,message));
                    }
                });
                // Logs only whether a token exists, masked as ***; this runs right after the
                // profile call starts, before its callback.
                LogUtils.log("AppAuth","Authorization NaverHelper---------accessToken:", accessToken == null ? "null" : "***");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                LogUtils.log("AppAuth","Authorization NaverHelper-----onFailure----message:", message);
                EventBus.getInstance().post(new NaverAuthEvent(NaverAuthEvent.ACTION_ERROR,message));
            }

            @Override
            public void onError(int errorCode, String message) {
                LogUtils.log("AppAuth","Authorization NaverHelper-----onError----message:", message);
                EventBus.getInstance().post(new NaverAuthEvent(NaverAuthEvent.ACTION_ERROR,message));
            }
        });
    }
}
