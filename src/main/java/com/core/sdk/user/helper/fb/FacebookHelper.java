/*
 * Wraps the Facebook SDK for login, profile delivery and permission revocation, and reports
 * results by posting FbEvent on EventBus. init must run first: it initializes the SDK once,
 * registers the helper on EventBus, and binds a new CallbackManager to LoginManager, whose success
 * callback calls sendProfile. login either sends the profile at once when an unexpired token
 * exists, or starts a new read-permission login. The host must pass activity results to
 * onActivityResult so the CallbackManager can finish that login. sendProfile turns the current
 * Profile and AccessToken into an FbProfile carried by an ACTION_PROFILE event.
 */
package com.core.sdk.user.helper.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.core.sdk.event.EventBus;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton around Facebook login. Outcomes are not returned; they are posted as
 * FbEvent on EventBus.
 */
public class FacebookHelper {
    /**
     * Permissions requested each time login has to start a new login.
     */
    private static final String[] READ_PERMISSIONS = new String[]{"public_profile", "user_friends", "email"};

    /**
     * Graph path that revokePermissions sends a DELETE to; SUCCESS_KEY names the boolean read from
     * the response.
     */
    private static final String PERMISSIONS_PATH = "me/permissions";
    private static final String SUCCESS_KEY = "success";

    private static FacebookHelper instance;
    /**
     * A manager exists from construction on; init replaces it with the one it registers with
     * LoginManager.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Created by the first login after the SDK is initialized; each profile change it reports
     * calls sendProfile again until stopProfileTracking runs.
     */
    private ProfileTracker profileTracker;

    private FacebookHelper() {
    }

    /**
     * Posts nothing when either the profile or the token is missing. The refresh and expiry Dates
     * are stored as their toString text.
     */
    private void sendProfile() {
        Profile currentProfile = Profile.getCurrentProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (currentProfile != null && accessToken != null) {
            FbProfile fbp = new FbProfile.Builder()
                    .setAccessToken(accessToken.getToken())
                    .setUserId(currentProfile.getId())
                    .setFirstName(currentProfile.getFirstName())
                    .setLastName(currentProfile.getLastName())
                    .setMiddleName(currentProfile.getMiddleName())
                    .setName(currentProfile.getName())
                    .setLinkUri(currentProfile.getLinkUri())
                    .setRefreshDate(accessToken.getLastRefresh().toString())
                    .setExpiresDate(accessToken.getExpires().toString())
                    .build();
            EventBus.getInstance().post(new FbEvent(FbEvent.ACTION_PROFILE, fbp));
        }
    }

    /**
     * The null check here runs without a lock; only creating the instance goes through the locked
     * createInstance.
     */
    public static FacebookHelper getInstance() {
        if (instance == null) {
            return createInstance();
        }

        return instance;
    }

    /**
     * A token counts only if it exists and has at least one granted permission.
     */
    private boolean hasValidToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return (accessToken != null && !accessToken.getPermissions().isEmpty());
    }

    /**
     * With no initialized SDK or no usable token, ACTION_REVOKE is posted at once. Otherwise an
     * asynchronous DELETE runs, and its callback posts REVOKE_ERROR on an error or a JSON failure,
     * or ACTION_REVOKE when success is true; a false success flag posts nothing.
     */
    public void revokePermissions() {
        if (FacebookSdk.isInitialized() && hasValidToken()) {
            GraphRequest.Callback callback = new GraphRequest.Callback() {
                public void onCompleted(GraphResponse response) {
                    try {
                        if (response.getError() != null) {
                            EventBus.getInstance().post(new FbEvent(FbEvent.ACTION_REVOKE_ERROR, response.getError().toString()));
                        } else {
                            JSONObject result = response.getJSONObject();
                            if (result.getBoolean(SUCCESS_KEY)) {
                                EventBus.getInstance().post(new FbEvent(FbEvent.ACTION_REVOKE));
                            }
                        }
                    } catch (JSONException e) {
                        EventBus.getInstance().post(new FbEvent(FbEvent.ACTION_REVOKE_ERROR, e.toString()));
                    }
                }
            };
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), PERMISSIONS_PATH, new Bundle(), HttpMethod.DELETE, callback);
            request.executeAsync();
        } else {
            EventBus.getInstance().post(new FbEvent(FbEvent.ACTION_REVOKE));
        }
    }

    /**
     * Returns an empty string before the SDK is initialized; BindManager puts this value into its
     * bind data.
     */
    public String getAppId() {
        if (FacebookSdk.isInitialized()) {
            return FacebookSdk.getApplicationId();
        }
        return "";
    }

    public void stopProfileTracking() {
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    /**
     * The second null check inside the lock keeps two threads from both creating an instance.
     */
    private static FacebookHelper createInstance() {
        synchronized (FacebookHelper.class) {
            if (instance == null) {
                instance = new FacebookHelper();
            }
        }
        return instance;
    }

    /**
     * SDK setup runs only while the SDK is uninitialized, but each call registers on EventBus
     * again and creates and registers a new CallbackManager.
     */
    public void init(Context context, String applicationId, String clientToken) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(applicationId);
            FacebookSdk.setClientToken(clientToken);
            FacebookSdk.sdkInitialize(context);
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        }
        EventBus.getInstance().register(instance);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult loginResult) {
                sendProfile();
            }

            public void onCancel() {
                EventBus.getInstance().post(new FbEvent(FbEvent.ACTION_CANCEL));
            }

            public void onError(FacebookException exception) {
                EventBus.getInstance().post(new FbEvent(FbEvent.ACTION_LOGIN_ERROR, exception.toString()));
            }
        });
    }

    public void login(Activity activity) {
        if (FacebookSdk.isInitialized()) {
            if (profileTracker == null) {
                profileTracker = new ProfileTracker() {
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        sendProfile();
                    }
                };
            }

            // An existing unexpired token skips the login screen and reports the current profile
            // at once.
            boolean isLoggedIn = false;
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                isLoggedIn = !accessToken.isExpired();
            }

            if (isLoggedIn) {
                sendProfile();
            } else {
                if (callbackManager != null) {
                    // Logging out first clears any stored session before the new read-permission
                    // login starts.
                    LoginManager.getInstance().logOut();
                    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(READ_PERMISSIONS));
                } else {
                    EventBus.getInstance().post(new FbEvent(FbEvent.ACTION_LOGIN_ERROR, "Facebook CallbackManager is null"));
                }
            }
        } else {
            EventBus.getInstance().post(new FbEvent(FbEvent.ACTION_LOGIN_ERROR, "Facebook sdk is not initial"));
        }
    }

    /**
     * Must be called from the host Activity's onActivityResult so the LoginManager callback
     * registered in init can fire.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


}
