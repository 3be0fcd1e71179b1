/*
 * Owns the login and bind managers for one context and keeps process-wide user state. The
 * constructor registers both managers on the EventBus, and release unregisters and drops them.
 * openLogin and switchAccount clear the static isBinding flag before delegating to LoginManager,
 * while bindAccount sets it before delegating to BindManager. loggedIn is static and touched only
 * through synchronized static methods, so every instance shares it. The constants are key names
 * and numeric login-type codes.
 */
package com.core.sdk.user;

import android.app.Activity;
import android.content.Context;

import com.core.sdk.event.EventBus;
import com.core.sdk.confirm.FloatBallEvent;
import com.core.sdk.user.bind.BindManager;
import com.core.sdk.user.helper.fb.FacebookHelper;
import com.core.sdk.user.helper.google.GoogleLoginManager;
import com.core.sdk.user.login.LoginManager;

public class UserManager {
    private Context context;
    private LoginManager loginManager;
    private BindManager bindManager;

    private static boolean loggedIn;
    /**
     * Public and unsynchronized; set just before each flow starts, true for binding and false for
     * login or account switching.
     */
    public static boolean isBinding;
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_CLIENT_ID = "clientId";
    public static final String KEY_TOKEN_STRING = "tokenString";
    /**
     * Login types are numeric strings with gaps in the numbering, so compare them as strings.
     */
    public static final String LOGIN_TYPE_GOOGLE = "1";
    public static final String LOGIN_TYPE_FACEBOOK = "2";
    public static final String LOGIN_TYPE_TWITTER = "3";
    public static final String LOGIN_TYPE_ACCOUNT = "4";
    public static final String LOGIN_TYPE_LINE = "7";
    public static final String LOGIN_TYPE_KAKAO = "8";
    public static final String LOGIN_TYPE_NAVER = "10";
    public static final String LOGIN_TYPE_VK = "14";
    public static final String KEY_APP_ID = "appid";
    public static final String KEY_FB_USER_ID = "userID";
    public static final String KEY_FB_REFRESH_DATE = "refreshDate";
    public static final String KEY_FB_EXPIRATION_DATE = "expirationDate";
    public static final String KEY_FB_EMAIL = "fbEmail";
    public static final String KEY_GOOGLE_PLAYER_ID = "playerID";
    public static final String KEY_GOOGLE_DISPLAY_NAME = "displayName";
    public static final String KEY_GOOGLE_NAME = "googleName";
    public static final String KEY_GOOGLE_EMAIL = "googleEmail";
    /**
     * Several key constants share a value: the two access token keys, the three player id keys and
     * the two display name keys are interchangeable strings.
     */
    public static final String KEY_ACCESS_TOKEN = "accessToken";
    public static final String KEY_ACCESS_TOKEN_ALIAS = "accessToken";
    public static final String KEY_REFRESH_TOKEN = "refreshToken";
    public static final String KEY_EXPIRES_AT = "expiresAt";
    public static final String KEY_TOKEN_TYPE = "tokenType";
    public static final String KEY_PLAYER_ID = "playerID";
    public static final String KEY_DISPLAY_NAME = "displayName";
    public static final String KEY_PLAYER_ID_ALIAS = "playerID";

    public UserManager(Context context) {
        this.context = context;
        this.loginManager = new LoginManager(this.context);
        this.bindManager = new BindManager(this.context);
        EventBus.getInstance().register(this.loginManager);
        EventBus.getInstance().register(this.bindManager);
    }

    /**
     * With the managers nulled, later calls to switchAccount, openLogin or bindAccount throw
     * NullPointerException.
     */
    public void release() {
        // Unregistering happens before the managers are nulled, since unregister needs the same
        // instances that were registered.
        EventBus.getInstance().unregister(this.loginManager);
        EventBus.getInstance().unregister(this.bindManager);
        if (loginManager != null) {
            this.loginManager.release();
        }

        this.loginManager = null;
        if (this.bindManager != null) {
            this.bindManager.dismiss();
        }

        this.bindManager = null;
    }

    public synchronized static boolean isLoggedIn() {
        return loggedIn;
    }

    public void logout(Activity context) {
        // The flag is cleared first, then Facebook permissions are revoked, Google is signed out
        // and the float ball hidden; the login manager itself is left untouched.
        setLoggedIn(false);
        FacebookHelper.getInstance().revokePermissions();
        GoogleLoginManager.getInstance().signOut();
        EventBus.getInstance().post(FloatBallEvent.hide());
    }

    public void switchAccount(Activity context) {
        isBinding = false;
        loginManager.startSwitchAccount(context);

    }

    public synchronized static void setLoggedIn(boolean loggedIn) {
        UserManager.loggedIn = loggedIn;
    }

    public void openLogin(Activity context) {
        isBinding = false;
        this.loginManager.startLogin(context);
    }

    /**
     * The bind type is passed to BindManager unchanged.
     */
    public void bindAccount(Activity context, String type) {
        isBinding = true;
        this.bindManager.bind(context, type);
    }
}
