/*
 * Binds the current SDK user to a Facebook or Google identity. bind either shows a BindDialog or
 * starts a sign-in directly, depending on the channel, and keeps the Activity for later dialogs.
 * Sign-in results come back as FbEvent or GoogleLoginResult through the @Subscribe handlers, which
 * ignore them unless UserManager.isBinding is set. A profile is packed into a JSON string and sent
 * with BindVisiterParams through HttpClient. On success the stored current user is replaced and
 * BindResult.success is posted; errors that reach onError or showError post BindResult.failure,
 * show a message and close the dialog.
 */
package com.core.sdk.user.bind;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.core.sdk.CoreQuantity;
import com.core.sdk.SdkStore;
import com.core.sdk.dialog.MessageDialog;
import com.core.sdk.event.BindResult;
import com.core.sdk.event.EventBus;
import com.core.sdk.net.params.BindVisiterParams;
import com.core.sdk.user.UserInfo;
import com.core.sdk.user.UserManager;
import com.core.sdk.user.helper.fb.FacebookHelper;
import com.core.sdk.user.helper.fb.FbEvent;
import com.core.sdk.user.helper.google.GoogleLoginManager;
import com.core.sdk.user.helper.google.GoogleLoginResult;
import com.core.sdk.x.HttpClient;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.ResourceUtils;

import animation.slide.SlideUpAnimation;
import callback.HttpCallbacks;
import config.DialogConfig;
import annotation.Subscribe;
import api.error.ApiFailureException;
import api.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BindManager {

    private Context context;
    /**
     * Set by bind and used as the parent for sign-in flows and message dialogs; it stays null
     * until bind has run.
     */
    private Activity activity;

    private BindDialog dialog;
    /**
     * Static and package-visible so BindDialog can record the channel the user picked; showError
     * compares it with the CoreQuantity channel constants.
     */
    static String bindType;


    public BindManager(Context context) {
        this.context = context;
    }

    /**
     * The result does not come back here; it arrives later in onFacebookEvent, just as Google
     * results arrive in onGoogleEvent.
     */
    void startFacebookBind() {
        FacebookHelper.getInstance().login(activity);
    }

    void startGoogleBind() {
        GoogleLoginManager.getInstance().signIn(activity);
    }

    /**
     * Setting the field to null after dismissing means the next showBindDialog builds a new
     * dialog.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;

    }

    /**
     * channel is compared with equals on the argument, so it must not be null. For a direct
     * Facebook or Google channel, bindType is set here because no dialog click will set it.
     * BIND_TW and any unknown value start nothing and post no result.
     */
    public void bind(Activity activity, String channel) {
        this.activity = activity;
        if (channel.equals(CoreQuantity.BIND_ALL)) {
            showBindDialog(activity);
        } else if (channel.equals(CoreQuantity.BIND_FB)) {
            bindType = CoreQuantity.BIND_FB;
            startFacebookBind();
        } else if (channel.equals(CoreQuantity.BIND_GP)) {
            bindType = CoreQuantity.BIND_GP;
            startGoogleBind();
        } else if (channel.equals(CoreQuantity.BIND_TW)) {
            // No action for Twitter binding.
        }
    }

    /**
     * Any dialog that is still showing is closed first, so the manager holds one bind dialog at a
     * time.
     */
    private void showBindDialog(Activity activity) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dialog = new BindDialog(activity, this);
        dialog.setAnimation(new SlideUpAnimation()).setConfig(new DialogConfig()).cancelable(true).show();
    }

    /**
     * Without a current user, no request is sent and failure 10005 is reported. type is the
     * channel constant, and data is the JSON string built by one of the event handlers.
     */
    private void requestBind(String type, String data) {
        if (SdkStore.getCurrentUser() == null) {
            showError(10005, "SDK not login.");
            return;
        }

        BindVisiterParams apiParams = new BindVisiterParams(type, data, SdkStore.getCurrentUser());
        HttpClient.getInstance().send(apiParams, new HttpCallbacks.ResponseCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // The response's data is parsed into a UserInfo; a null result is reported as a
                // parse failure, not treated as success.
                UserInfo user = UserInfo.fromJson(apiResponse.data);
                if (user != null) {
                    onBindSuccess(user);
                } else {
                    showError(10005, "user data parse error, user is null.");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // A server rejection shows the server's own message instead of the channel message
                // that showError would pick; any other throwable is reported through showError
                // with code 10002.
                if (throwable instanceof ApiFailureException) {
                    EventBus.getInstance().post(BindResult.failure(10001, ((ApiFailureException) throwable).getServerMsg()));
                    MessageDialog.showMessage(activity, ((ApiFailureException) throwable).getServerMsg());
                    dismissDialog();
                } else {
                    showError(10002, throwable.toString());
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onHttpError(HttpCallbacks.HttpError error) {

            }
        });
    }

    @Subscribe
    public void onFacebookEvent(FbEvent fbEvent) {
        // Events that arrive while no binding is in progress return here without any effect.
        if (!UserManager.isBinding)
            return;

        switch (fbEvent.getActionType()) {
            case FbEvent.ACTION_LOGIN_ERROR:
                showError(10005, "facebook login error, detail --> " + fbEvent.getMessage());
                break;
            case FbEvent.ACTION_CANCEL:
                showError(10006, "facebook login fail, user cancel.");
                break;
            case FbEvent.ACTION_PROFILE:
                // The access token, user id, refresh date and email, plus the app id from
                // FacebookHelper, become the data string for requestBind; a packing error is
                // reported as 10005 and no request is sent.
                try {
                    JSONObject json = new JSONObject();
                    json.put("tokenString", fbEvent.getProfile().getAccessToken());
                    json.put("appid", FacebookHelper.getInstance().getAppId());
                    json.put("userID", fbEvent.getProfile().getUserId());
                    json.put("refreshDate", fbEvent.getProfile().getRefreshDate());
                    json.put("fbEmail", fbEvent.getProfile().getEmail());
                    String data = json.toString();
                    requestBind(CoreQuantity.BIND_FB, data);

                } catch (JSONException e) {
                    e.printStackTrace();
                    showError(10005, "package facebook bind data error, exception --> " + e.toString());
                }
                break;
            default:
                break;
        }

    }

    @Subscribe
    public void onGoogleEvent(GoogleLoginResult result) {
        if (!UserManager.isBinding)
            return;

        switch (result.getActionType()) {
            case GoogleLoginResult.TYPE_ERROR:
                showError(10005, "google login error, detail --> " + result.getMessage());
                break;
            case GoogleLoginResult.TYPE_SUCCESS:
                // The player id, display name, account name and email become the data string sent
                // with BIND_GP.
                try {
                    JSONObject json = new JSONObject();
                    json.put("playerID", result.getProfile().getPlayerId());
                    json.put("displayName", result.getProfile().getDisplayName());
                    json.put("googleName", result.getProfile().getGoogleName());
                    json.put("googleEmail", result.getProfile().getEmail());
                    String data = json.toString();
                    requestBind(CoreQuantity.BIND_GP, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showError(10005, "package google bind data error, exception --> " + e.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * If the saved guest record has the same uid as the bound user, its token and bind state are
     * updated to the new values. A guest record with another uid, or with no uid, is left
     * unchanged.
     */
    private void onBindSuccess(UserInfo newUserInfo) {
        UserInfo tempUser = UserInfo.fromJson(SdkStore.getGuestData());
        if (tempUser != null && !TextUtils.isEmpty(tempUser.getUid()) && tempUser.getUid().equals(newUserInfo.getUid())) {
            tempUser.setToken(newUserInfo.getToken());
            tempUser.setBindState(newUserInfo.getBindState());
            SdkStore.saveGuestData(tempUser.toJson());
        }

        // The current user is cleared before the new one is stored; success is then posted with
        // the new user's JSON, and the dialog is closed.
        SdkStore.clearCurrentUser();
        SdkStore.setCurrentUser(newUserInfo);
        EventBus.getInstance().post(BindResult.success(newUserInfo.toJson()));
        dismissDialog();
    }

    /**
     * Posts the failure first, then shows one of three channel strings chosen by bindType. Any
     * other bindType value gets a fourth string; all four are resolved by name through
     * ResourceManager.
     */
    private void showError(int errorCode, String errorMessage) {
        EventBus.getInstance().post(BindResult.failure(errorCode, errorMessage));
        if (bindType.equals(CoreQuantity.BIND_FB)) {
            MessageDialog.showMessage(activity, activity.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_19"), activity)));
        } else if (bindType.equals(CoreQuantity.BIND_GP)) {
            MessageDialog.showMessage(activity, activity.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_20"), activity)));
        } else if (bindType.equals(CoreQuantity.BIND_TW)) {
            MessageDialog.showMessage(activity, activity.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_21"), activity)));
        } else {
            MessageDialog.showMessage(activity, activity.getString(ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_22"), activity)));
        }


        dismissDialog();
    }

    /**
     * Public method with the same effect as dismissDialog, for callers outside this class.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

}
