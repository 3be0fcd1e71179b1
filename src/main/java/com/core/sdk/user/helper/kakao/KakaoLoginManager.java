/*
 * Runs Kakao login through the Kakao SDK and reports the outcome as KakaoLoginResult events on the
 * EventBus. init must be called with the app key before login. login uses the KakaoTalk app when
 * it is available and Kakao account login otherwise, then fetches the user once a token arrives.
 * If the account still needs consent for any field, those scopes are requested and the user is
 * fetched again before success is posted. Errors whose message contains "cancelled" are posted as
 * TYPE_CANCEL and other errors as TYPE_ERROR; success carries a profile with only the uid set.
 */
package com.core.sdk.user.helper.kakao;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.core.sdk.event.EventBus;
import com.core.sdk.x.utils.LogUtils;
import com.core.sdk.x.utils.ToastUtils;
import com.core.sdk.x.utils.base.ResourceUtils;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.KakaoSdk;
import com.kakao.sdk.common.util.Utility;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.User;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class KakaoLoginManager {

    private static KakaoLoginManager instance = null;

    /**
     * Set by init; login will not start while this is null or empty.
     */
    private String appKey;

    private KakaoLoginManager() {
    }

    /**
     * Fast path without locking; createInstance checks again under the class lock, so concurrent
     * first calls still produce one instance.
     */
    public static KakaoLoginManager getInstance() {
        if (instance == null)
            return createInstance();
        else
            return instance;
    }

    /**
     * With no app key this shows a toast built from a string resource looked up by name and posts
     * no event, so listeners get no result for this attempt.
     */
    public void login(final Activity activity) {
        if (TextUtils.isEmpty(appKey)) {
            ToastUtils.show("KaKao " + activity.getString(ResourceUtils.getStringId("kor_two_str_toast_third_login_app_id_null", activity)));
            return;
        }

        if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(activity)) {
            // 카카오톡으로 로그인
            UserApiClient.getInstance().loginWithKakaoTalk(activity, new Function2<OAuthToken, Throwable, Unit>() {
                @Override
                public Unit invoke(OAuthToken oAuthToken, Throwable error) {
                    if (error != null) {
                        LogUtils.error("KakaoLogin", "KakaoTalk 失败", error);
                        // String.valueOf turns a null message into "null", so the check cannot
                        // throw; only a message containing "cancelled" is reported as a cancel.
                        if (String.valueOf(error.getMessage()).contains("cancelled")) {
                            EventBus.getInstance().post(new KakaoLoginResult(KakaoLoginResult.TYPE_CANCEL, error.toString()));
                        } else {
                            EventBus.getInstance().post(new KakaoLoginResult(KakaoLoginResult.TYPE_ERROR, error.toString()));
                        }
                    } else if (oAuthToken != null) {
                        LogUtils.debug("KakaoLogin", "KakaoTalk 成功");
                        requestUserProfile(activity);
                    }
                    return null;
                }
            });
        } else {
            // 카카오 계정으로 로그인
            UserApiClient.getInstance().loginWithKakaoAccount(activity, (oAuthToken, error) -> {
                // Same handling as the KakaoTalk branch, written as a lambda; on a token it moves
                // on to fetching the user.
                if (error != null) {
                    LogUtils.error("KakaoLogin", "Kakao 失败", error);
                    if (String.valueOf(error.getMessage()).contains("cancelled")) {
                        EventBus.getInstance().post(new KakaoLoginResult(KakaoLoginResult.TYPE_CANCEL, error.toString()));
                    } else {
                        EventBus.getInstance().post(new KakaoLoginResult(KakaoLoginResult.TYPE_ERROR, error.toString()));
                    }
                } else if (oAuthToken != null) {
                    LogUtils.debug("KakaoLogin", "Kakao 成功");
                    requestUserProfile(activity);
                }
                return null;
            });
        }
    }


    /**
     * Second null check under the class monitor, so a thread that waited on the lock returns the
     * instance the first thread created.
     */
    private static KakaoLoginManager createInstance() {
        synchronized (KakaoLoginManager.class) {
            if (instance == null) {
                instance = new KakaoLoginManager();
            }
            return instance;
        }
    }

    /**
     * Stores the key before anything that can throw, logs the key hash from Kakao's Utility at
     * error level, then initializes the Kakao SDK; the checked exceptions come from getKeyHash and
     * reach the caller.
     */
    public void init(Context context, String appKey) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        this.appKey = appKey;
        LogUtils.error("KakaoLogin", "KakaoTalk keyHash", Utility.INSTANCE.getKeyHash(context));
        KakaoSdk.init(context, appKey);
    }


    /**
     * Fetches the user after login. If any scope still needs consent, it requests those scopes
     * first and posts TYPE_SUCCESS only once the user has been fetched again.
     */
    private void requestUserProfile(Activity activity) {
        UserApiClient.getInstance().me(new Function2<User, Throwable, Unit>() {
            @Override
            public Unit invoke(User user, Throwable error) {
                // A failed first fetch uses the same cancel or error split as login, keyed on
                // "cancelled" in the message.
                if (error != null) {
                    if (String.valueOf(error.getMessage()).contains("cancelled")) {
                        EventBus.getInstance().post(new KakaoLoginResult(KakaoLoginResult.TYPE_CANCEL, error.toString()));
                    } else {
                        EventBus.getInstance().post(new KakaoLoginResult(KakaoLoginResult.TYPE_ERROR, error.toString()));
                    }
                    LogUtils.error("KakaoLogin","Failed to retrieve user information.", error);
                } else if (user != null) {
                    // Non-empty only when the account flags some fields as needing agreement; an
                    // empty list leads straight to the success branch below.
                    List<String> scopes = collectRequiredScopes(user);
                    LogUtils.debug("KakaoLogin","kakaoAccount" + user.toString());
                    if (!scopes.isEmpty()) {
                        LogUtils.debug("KakaoLogin","Need to obtain consent from user.");
                        // After the extra-consent flow the user is fetched again and posted as
                        // success; a refused consent posts a cancel, a failed fetch an error.
                        UserApiClient.getInstance().loginWithNewScopes(activity, scopes, "", new Function2<OAuthToken, Throwable, Unit>() {
                            @Override
                            public Unit invoke(OAuthToken oAuthToken, Throwable scopeError) {
                                // 用户未同意追加权限时没有 token
                                if (oAuthToken == null) {
                                    LogUtils.error("KakaoLogin","Failed to obtain consent from user.", scopeError);
                                    // String.valueOf gives "null" as the message when no error
                                    // object came with the missing token.
                                    EventBus.getInstance().post(new KakaoLoginResult(KakaoLoginResult.TYPE_CANCEL, String.valueOf(scopeError)));
                                    return null;
                                }
                                LogUtils.debug("KakaoLogin","allowed scopes: " + oAuthToken.getScopes());
                                // The second fetch has no cancel check; any error here is posted
                                // as TYPE_ERROR.
                                UserApiClient.getInstance().me(new Function2<User, Throwable, Unit>() {
                                    @Override
                                    public Unit invoke(User user, Throwable scopeMeError) {
                                        if (scopeMeError != null) {
                                            LogUtils.error("KakaoLogin","Failed to retrieve user information.", scopeMeError);
                                            EventBus.getInstance().post(new KakaoLoginResult(KakaoLoginResult.TYPE_ERROR, scopeMeError.toString()));
                                        } else if (user != null) {
                                            LogUtils.debug("KakaoLogin","Succeeded in retrieving user information.");
                                            // Only the uid is filled; string concatenation turns
                                            // the numeric id into text, e.g. 12345 becomes
                                            // "12345".
                                            KakaoProfile profile = new KakaoProfile.KakaoProfileBuilder()
                                                    .withUid(""+user.getId())
                                                    .build();
                                            EventBus.getInstance().post(new KakaoLoginResult(KakaoLoginResult.TYPE_SUCCESS, profile));
                                        }
                                        return null;
                                    }
                                });
                                return null;
                            }
                        });
                    } else {
                        LogUtils.debug("KakaoLogin","kakaoAccount uid" + user.getId());
                        KakaoProfile profile;
                        profile = new KakaoProfile.KakaoProfileBuilder()
                                .withUid(""+user.getId())
                                .build();
                        EventBus.getInstance().post(new KakaoLoginResult(KakaoLoginResult.TYPE_SUCCESS, profile));
                    }
                }
                return null;
            }
        });
    }

    /**
     * Boolean.TRUE.equals treats a null flag as false; e.g. an account needing agreement for email
     * and gender yields ["account_email","gender"], and a null account yields an empty list.
     */
    private static List<String> collectRequiredScopes(User user) {
        List<String> scopesList = new ArrayList<>();
        if (user.getKakaoAccount() != null) {
            Account kakaoAccount = user.getKakaoAccount();
            if (Boolean.TRUE.equals(kakaoAccount.getEmailNeedsAgreement())) {
                scopesList.add("account_email");
            }
            if (Boolean.TRUE.equals(kakaoAccount.getBirthdayNeedsAgreement())) {
                scopesList.add("birthday");
            }
            if (Boolean.TRUE.equals(kakaoAccount.getBirthyearNeedsAgreement())) {
                scopesList.add("birthyear");
            }
            if (Boolean.TRUE.equals(kakaoAccount.getGenderNeedsAgreement())) {
                scopesList.add("gender");
            }
            if (Boolean.TRUE.equals(kakaoAccount.getPhoneNumberNeedsAgreement())) {
                scopesList.add("phone_number");
            }
            if (Boolean.TRUE.equals(kakaoAccount.getProfileNeedsAgreement())) {
                scopesList.add("profile");
            }
            if (Boolean.TRUE.equals(kakaoAccount.getAgeRangeNeedsAgreement())) {
                scopesList.add("age_range");
            }
        }
        return scopesList;
    }
}
