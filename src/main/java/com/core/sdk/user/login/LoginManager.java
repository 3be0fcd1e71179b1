/*
 * Drives SDK login. startLogin either shows LoginDialog or replays the last successful login saved
 * in SdkStore; startSwitchAccount always shows the dialog. Each route ends in submitLogin,
 * directly or through a provider whose answer arrives at a @Subscribe handler. A successful reply
 * goes through onLoginSuccess, which stores the user, sends the register or login submit, and
 * chains the bubble and XfcConfig requests before the success event is posted. Every failure goes
 * through reportError. The static switchingAccount flag decides whether each outcome is posted as
 * LoginResult or SwitchResult.
 */
package com.core.sdk.user.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.core.sdk.CoreQuantity;
import com.core.sdk.SdkStore;
import com.core.sdk.dialog.MessageDialog;
import com.core.sdk.dialog.RegisterTipDialog;
import com.core.sdk.event.EventBus;
import com.core.sdk.event.LoginResult;
import com.core.sdk.event.SwitchResult;
import com.core.sdk.log.logger.Logger;
import com.core.sdk.net.params.BubbleInfoParams;
import com.core.sdk.net.params.CustomerCenterParams;
import com.core.sdk.net.params.LoginRegParams;
import com.core.sdk.net.params.VisiterRegParams;
import com.core.sdk.net.params.XfcConfigParams;
import com.core.sdk.submit.SubmitManager;
import com.core.sdk.user.UserInfo;
import com.core.sdk.user.UserManager;
import com.core.sdk.user.UserStore;
import com.core.sdk.user.helper.fb.FbEvent;
import com.core.sdk.user.helper.fb.FacebookHelper;
import com.core.sdk.user.helper.google.GoogleLoginManager;
import com.core.sdk.user.helper.google.GoogleLoginResult;
import com.core.sdk.user.helper.kakao.KakaoLoginManager;
import com.core.sdk.user.helper.kakao.KakaoLoginResult;
import com.core.sdk.user.helper.line.LineAuthEvent;
import com.core.sdk.user.helper.line.LineAuthHelper;
import com.core.sdk.user.helper.naver.NaverAuthEvent;
import com.core.sdk.user.helper.naver.NaverAuthHelper;
import com.core.sdk.user.helper.vk.AuthEvent;
import com.core.sdk.user.helper.vk.VkAuthManager;
import com.core.sdk.x.HttpClient;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.ToastUtils;
import com.core.sdk.x.utils.base.ResourceUtils;

import animation.slide.SlideUpAnimation;
import api.ApiResponse;
import api.error.ApiFailureException;
import annotation.Subscribe;
import callback.HttpCallbacks.HttpError;
import callback.HttpCallbacks.ResponseCallback;
import config.DialogConfig;

import com.vk.id.VKID;

import nine.cqgm.en.NineCqGmEnMainSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 登录管理
 */
public class LoginManager {

    /**
     * 切换账号模式，true表示当前为切换账号
     */
    static boolean switchingAccount = false;
    /**
     * The dialog on screen, or null. It is replaced by showLoginDialog and cleared on dismiss, on
     * error and in release.
     */
    private LoginDialog loginDialog;
    /**
     * Used only to look up the string resources for the success message.
     */
    private Context context;
    /**
     * Set by startLogin and startSwitchAccount, and used by the provider helpers, the dialogs and
     * the register report. release() nulls it, so these paths need a start call first.
     */
    private Activity activity;

    public LoginManager(Context context) {
        this.context = context;
    }

    /**
     * Logs in with the guest account saved by registerGuest. A missing name or password registers
     * a new guest instead. When the stored user has both bid and btype, they go as bind data in a
     * JSON object with those two keys.
     */
    private void loginWithCachedUser() {
        String loginData = SdkStore.getGuestData();
        UserInfo user = UserInfo.fromJson(loginData);
        if (user == null || TextUtils.isEmpty(user.getUserName()) || TextUtils.isEmpty(user.getPassword())) {
            registerGuest();
            return;
        }
        if (!TextUtils.isEmpty(user.getBid()) && !TextUtils.isEmpty(user.getBtype())) {
            JSONObject object = new JSONObject();
            try {
                object.put("bid", user.getBid());
                object.put("btype", user.getBtype());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            submitLogin(UserManager.LOGIN_TYPE_ACCOUNT, object.toString(), user);
            return;
        }

        // Without bid or btype, only the plain account parameters are sent, as for a name and
        // password login.
        submitLogin(UserManager.LOGIN_TYPE_ACCOUNT, null, user);
    }

    private void startCachedLogin() {
        loginWithCachedUser();
    }

    /**
     * Any dialog still showing is dismissed first, so at most one LoginDialog exists. The new one
     * is built on the activity stored by the last start call.
     */
    private void showLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
        loginDialog = new LoginDialog(activity, this);
        loginDialog.setAnimation(new SlideUpAnimation())
            .setConfig(new DialogConfig())
            .cancelable(true)
            .show();
    }

    /**
     * Asks the server for a new guest account. The parsed user is saved as guest data before
     * login, so later guest logins reuse it through loginWithCachedUser. Data that does not parse
     * reports 10005; a server failure reports 10001 with the server's message, and any other error
     * reports 10002 with its text.
     */
    private void registerGuest() {
        VisiterRegParams param = new VisiterRegParams();
        HttpClient.getInstance().send(param, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                final UserInfo user = UserInfo.fromJson(response.data);
                if (user == null) {
                    reportError(10005,
                        "user data parse error, user is null.");
                    return;
                }
                SdkStore.saveGuestData(user.toJson());
                loginAfterConfirm(response.data, user);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                if (error instanceof ApiFailureException) {
                    reportError(10001,
                        ((ApiFailureException) error).getServerMsg());
                } else {
                    reportError(10002,
                        error.toString());
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onHttpError(HttpError error) {
            }
        });
    }

    /**
     * 以切换账号模式显示登录弹窗
     */
    public void startSwitchAccount(Activity activity) {
        this.activity = activity;
        // This is set before the dialog opens, so every result of this attempt is posted as a
        // SwitchResult.
        switchingAccount = true;
        showLoginDialog();
    }

    void loginWithFacebook() {
        FacebookHelper.getInstance().login(activity);
    }

    void loginWithGoogle() {
        GoogleLoginManager.getInstance().signIn(activity);
    }

    void loginWithKakao() {
        KakaoLoginManager.getInstance().login(activity);
    }

    void loginWithLine() {
        LineAuthHelper.getInstance().login(activity);
    }

    void loginWithNaver() {
        NaverAuthHelper.getInstance().login(activity);
    }

    void loginWithVk() {
        VkAuthManager.getInstance().login(activity);
    }

    /**
     * Guest login uses the stored guest account and registers a new one only if none is stored.
     */
    void loginAsGuest() {
        startCachedLogin();
    }

    /**
     * Last request of the post-login chain. It stores the xfc value from the response and posts
     * the final success event from onFinished rather than onSuccess, so the event does not depend
     * on this response carrying data. Errors only show a toast.
     */
    private void fetchXfcConfig(UserInfo user) {
        XfcConfigParams param = new XfcConfigParams(user);
        HttpClient.getInstance().send(param, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                Logger.json("XFCConfig:" + response);
                if (response != null) {
                    if (!TextUtils.isEmpty(response.data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.data);
                            // Only the xfc key is kept; a missing key stores "".
                            SdkStore.setXfcMenu(jsonObject.optString("xfc"));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                if (error instanceof ApiFailureException) {
                    ToastUtils.show(((ApiFailureException) error).getServerMsg());
                } else {
                    ToastUtils.show(error.toString());
                }
            }

            @Override
            public void onFinished() {
                System.out.println("-------------------------------------------getXFCConfig");
                // The flag is read when the chain ends, not when it began, so the mode set at that
                // moment picks LoginResult or SwitchResult.
                if (!switchingAccount) {
                    EventBus.getInstance().post(LoginResult.success(user.toJson()));
                } else {
                    EventBus.getInstance().post(SwitchResult.success(user.toJson()));
                }
            }

            @Override
            public void onHttpError(HttpError error) {
            }
        });
    }

    /**
     * When no dialog is showing, this only clears the field.
     */
    private void dismissLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
    }

    /**
     * 开关打开时直接显示登录弹窗；
     * 否则读取最后一次登录成功保存的数据，读取到就按该数据直接开始登录，读取不到就显示登录弹窗。
     */
    public void startLogin(Activity activity) {
        this.activity = activity;
        // A normal login always starts outside switch mode, which clears a flag left by an earlier
        // switch.
        switchingAccount = false;
        // reportError sets the forced flag and onLoginSuccess clears it. So after a failed login,
        // the next start shows the dialog instead of replaying the saved one.
        if (SdkStore.isLoginDialogForced()) {
            showLoginDialog();
        } else {
            // 获取最后一次登录成功的LoginKey每次一登录成功就保存起来
            String data = SdkStore.getLastLoginMan();
            if (!TextUtils.isEmpty(data)) {
                // The saved data is the full user JSON written by onLoginSuccess, so its btype
                // chooses the provider.
                loginByType(data);
            } else {
                showLoginDialog();
            }
        }
    }

    /**
     * Middle step of the post-login chain. The bubble id is reset to 0 first, so an empty or
     * failed response leaves 0 rather than the previous value. Whatever the response held,
     * onFinished moves on to fetchXfcConfig, and errors are silent.
     */
    private void fetchBubbleInfo(UserInfo user) {

        SdkStore.setBubbleId(0);
        BubbleInfoParams bubbleInfoParams = new BubbleInfoParams();
        HttpClient.getInstance().send(bubbleInfoParams, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                Logger.json("BubbleInfo:" + response);
                if (response != null) {
                    if (!TextUtils.isEmpty(response.data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.data);
                            // optInt and optString give 0 and "" for missing keys, so a partial
                            // response still overwrites every bubble value.
                            int id = jsonObject.optInt("id");
                            String color = jsonObject.optString("color");
                            String textColor = jsonObject.optString("textColor");
                            String name = jsonObject.optString("name");
                            SdkStore.setBubbleId(id);
                            SdkStore.setBubbleColor(color);
                            SdkStore.setBubbleTextColor(textColor);
                            SdkStore.setBubbleText(name);
                            System.out.println("-------------------------------------------getBubbleInfo");
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                fetchXfcConfig(user);
            }

            @Override
            public void onHttpError(HttpError error) {

            }
        });

    }

    /**
     * Only guest registration reaches this. When the register tip is enabled, the new name and
     * password are shown first and login completes once that dialog reports it is done; otherwise
     * login completes at once.
     */
    private void loginAfterConfirm(String data, UserInfo user) {
        if (SdkStore.isRegTipEnabled()) {
            RegisterTipDialog.show(activity, user.getUserName(), user.getPassword(),
                new RegisterTipDialog.DoneCallback() {
                    @Override
                    public void onFinished() {
                        onLoginSuccess(data, user);
                    }
                });
        } else {
            onLoginSuccess(data, user);
        }
    }

    /**
     * 根据上次保存的登录数据中的 btype 调起对应的登录
     *
     * @param lastLoginData 上次保存的登录数据
     */
    private void loginByType(String lastLoginData) {
        UserInfo lastUser = UserInfo.fromJson(lastLoginData);
        if (lastUser != null) {
            // A user made by fromJson has a btype of at least "", so the switch always has a value
            // to match. An empty or unknown btype drops to the name and password check below.
            switch (lastUser.getBtype()) {
                case UserManager.LOGIN_TYPE_GOOGLE:
                    loginWithGoogle();
                    return;
                case UserManager.LOGIN_TYPE_FACEBOOK:
                    loginWithFacebook();
                    return;
                case UserManager.LOGIN_TYPE_TWITTER:
                    return;
                case UserManager.LOGIN_TYPE_VK:
                    loginWithVk();
                    return;
                case UserManager.LOGIN_TYPE_ACCOUNT:
                    // An account login replays the stored user's credentials with no bind data.
                    submitLogin(UserManager.LOGIN_TYPE_ACCOUNT, null, lastUser);
                    return;
                default:
                    break;
            }
            // For example, btype "" with both name and password set still logs in directly; if
            // either is missing, the dialog opens.
            if (!TextUtils.isEmpty(lastUser.getUserName()) && !TextUtils.isEmpty(lastUser.getPassword())) {
                submitLogin(UserManager.LOGIN_TYPE_ACCOUNT, null, lastUser);
            } else {
                showLoginDialog();
            }
        } else {
            showLoginDialog();
        }
    }

    /**
     * 提交登录参数到登录接口
     */
    private void submitLogin(final String loginType, String bindData, UserInfo account) {
        // bindData 为第三方登录返回的授权信息
        LoginRegParams loginRegParams = TextUtils.isEmpty(bindData) ? new LoginRegParams(loginType,
            account) : new LoginRegParams(loginType, bindData, account);
        // account is null for provider logins, where bindData carries the provider's data instead.
        // The reply is parsed into a user, stored per provider, reported to the main SDK when it
        // is a new registration, and passed with its raw data to onLoginSuccess.
        HttpClient.getInstance().send(loginRegParams, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(final ApiResponse response) {
                // Data that is empty or not JSON gives null and ends as error 10005 without
                // touching stored data.
                final UserInfo user = UserInfo.fromJson(response.data);
                if (user == null) {
                    reportError(10005,
                        "user data parse error, user is null.");
                    return;
                }
                // Each provider type also saves the user to that provider's own list; a type
                // matching none of these saves nothing extra.
                if (loginType.equals(UserManager.LOGIN_TYPE_FACEBOOK)) {
                    SdkStore.saveFbUserList(user.toJson());
                }
                if (loginType.equals(UserManager.LOGIN_TYPE_GOOGLE)) {
                    SdkStore.saveGpUserList(user.toJson());
                }
                if (loginType.equals(UserManager.LOGIN_TYPE_LINE)) {
                    SdkStore.saveLineUserList(user.toJson());
                }
                if (loginType.equals(UserManager.LOGIN_TYPE_KAKAO)) {
                    SdkStore.saveKakaoUserList(user.toJson());
                }
                if (loginType.equals(UserManager.LOGIN_TYPE_NAVER)) {
                    SdkStore.saveNaverUserList(user.toJson());
                }
                if (loginType.equals(UserManager.LOGIN_TYPE_VK)) {
                    SdkStore.saveVkUserList(user.toJson());
                }
                // reg "0" marks a freshly registered account. The login type goes into the page
                // label here, before onLoginSuccess sends its own register submit.
                if ("0".equals(user.getRegFlag())) {
                    String pageType2 = loginType + " 注册";
                    NineCqGmEnMainSDK.getInstance().submitRBINineCqGmEn(activity, "loading5", pageType2);

                }
                onLoginSuccess(response.data, user);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                // Same error codes as registerGuest: 10001 with the server message, 10002 for
                // anything else.
                if (error instanceof ApiFailureException) {
                    reportError(10001,
                        ((ApiFailureException) error).getServerMsg());
                } else {
                    reportError(10002,
                        error.toString());
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onHttpError(HttpError error) {
            }
        });
    }

    /**
     * Completes a login whichever route produced it. It copies any xfc and xfc_h5_url values from
     * the raw response, makes the user current, remembers it as the last login and the first saved
     * account, closes the dialog, sends the register or login submit, clears the forced-dialog
     * flag and starts the customer-center and bubble requests. The success event itself is posted
     * later, at the end of the bubble and XfcConfig chain.
     */
    public void onLoginSuccess(String data, UserInfo user) {
        try {
            // If the data is not JSON, only the xfc values are skipped; every step below still
            // runs.
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("xfc")) {
                SdkStore.setXfcMenu(jsonObject.getString("xfc"));
            }
            if (jsonObject.has("xfc_h5_url")) {
                SdkStore.setXfcH5Url(jsonObject.getString("xfc_h5_url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SdkStore.clearCurrentUser();

        SdkStore.setCurrentUser(user);
        /**
         * 保存最后一次登录成功的方式
         */
        SdkStore.saveLastLoginMan(user.toJson());
        // 保存登录成功的返回数据到本地，
        // 这样每次应用打开登录首先会去本地获取最后一次登录的数据，
        // 获取成功后就会进行登录操作
        UserStore.saveUser(user);
        dismissLoginDialog();

        // A regFlag other than "0" or "1" sends no submit.
        if ("0".equals(user.getRegFlag())) {
            SubmitManager.getInstance().submitByType(CoreQuantity.SUBMIT_TYPE_REG, "");
        } else if ("1".equals(user.getRegFlag())) {
            SubmitManager.getInstance().submitByType(CoreQuantity.SUBMIT_TYPE_LOGIN, "");
        }
        // This is cleared only on success, so the next startLogin may replay this login from the
        // saved data.
        SdkStore.setLoginDialogForced(false);
        // The customer-center request runs beside the bubble chain and does not hold up the
        // success event.
        fetchCustomerCenterUrl(user.getUid(), user.getToken());
        // 获取相关配置数据，（XFCConfig 进行了请求嵌套，在 BubbleInfo 请求完成的回调中）
        fetchBubbleInfo(user);
    }

    /**
     * Stores customer_center_url from the response, or "" when the key is missing. Failures only
     * show a toast.
     */
    private void fetchCustomerCenterUrl(String uid, String token) {
        CustomerCenterParams param = new CustomerCenterParams(uid, token);
        HttpClient.getInstance().send(param, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.data);
                    String customerCenterUrl = jsonObject.optString("customer_center_url");
                    SdkStore.setCustomerCenterUrl(customerCenterUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                if (error instanceof ApiFailureException) {
                    ToastUtils.show(((ApiFailureException) error).getServerMsg());
                } else {
                    ToastUtils.show(error.toString());
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onHttpError(HttpError error) {

            }
        });
    }

    /**
     * 显示提示框，点击后发送登录成功事件
     *
     * @param user 登录成功后，返回的用户信息
     */
    private void showLoginSuccessMessage(UserInfo user) {
        // Builds the message from two string resources, the login text coloured first and the
        // register hint after it. The success event is posted only when the user clicks the
        // dialog, and the flag is read at click time.
        final String loginSuccess = context.getString(
            ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_23"), context));
        final String registerSuccessHint = context.getString(
            ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_24"), context));

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString successText = new SpannableString(loginSuccess);
        // A span from 0 to the full length colours the whole string.
        successText.setSpan(new ForegroundColorSpan(Color.parseColor("#9B9B9B")), 0, loginSuccess.length(),
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableString successTextHint = new SpannableString(registerSuccessHint);
        successTextHint.setSpan(new ForegroundColorSpan(Color.parseColor("#FB4F4F")), 0,
            registerSuccessHint.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.append(successText).append(successTextHint);
        MessageDialog.showMessage(activity, ssb, new MessageDialog.MessageClickListener() {
            @Override
            public void onClicked() {
                if (!switchingAccount) {
                    EventBus.getInstance().post(LoginResult.success(user.toJson()));
                } else {
                    EventBus.getInstance().post(SwitchResult.success(user.toJson()));
                }
            }
        });
    }

    /**
     * Every failure passes through here. The flag is read before it is reset, so a failed switch
     * is posted as SwitchResult. After that, the dialog is forced for the next start, switch mode
     * ends and any open dialog closes.
     */
    private void reportError(int code, String msg) {
        if (!switchingAccount) {
            EventBus.getInstance().post(LoginResult.failure(code, msg));
        } else {
            EventBus.getInstance().post(SwitchResult.failure(code, msg));
        }
        SdkStore.setLoginDialogForced(true);
        switchingAccount = false;
        dismissLoginDialog();
    }

    // ------------------------- 第三方登录回调  -----------------------------

    @Subscribe
    public void onFacebookResult(FbEvent event) {
        // Every provider handler below returns at once while UserManager.isBinding is true, so
        // that event reports neither a login nor an error.
        if (UserManager.isBinding) {
            return;
        }
        switch (event.getActionType()) {
            case FbEvent.ACTION_CANCEL:
                // Every handler reports a cancel as 10006 and a provider error as 10005.
                reportError(10006, "facebook login fail, user cancel.");
                break;
            case FbEvent.ACTION_LOGIN_ERROR:
                reportError(10005,
                    "facebook login error, detail --> " + event.getMessage());
                break;
            case FbEvent.ACTION_PROFILE:
                try {
                    JSONObject bindJo = new JSONObject();
                    // The profile's token, ids, dates and email form the bind data. The account
                    // argument is null, so LoginRegParams is built from the type and this data
                    // alone.
                    bindJo.put("tokenString", event.getProfile().getAccessToken());
                    bindJo.put("appid", FacebookHelper.getInstance().getAppId());
                    bindJo.put("userID", event.getProfile().getUserId());
                    bindJo.put("refreshDate", event.getProfile().getRefreshDate());
                    bindJo.put("expirationDate", event.getProfile().getExpiresDate());
                    bindJo.put("fbEmail", event.getProfile().getEmail());
                    submitLogin(UserManager.LOGIN_TYPE_FACEBOOK, bindJo.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    reportError(10005,
                        "package facebook bind data error, exception --> " + e.toString());
                }
                break;
            // Any other action type is ignored; no event is posted and the dialog stays as it is.
            default:
                break;
        }
    }

    @Subscribe
    public void onVkResult(AuthEvent event) {
        if (UserManager.isBinding) {
            return;
        }

        switch (event.getActionType()) {
            case AuthEvent.TYPE_CANCEL:
                reportError(10006, "VK login fail, user cancel.");
                break;
            case AuthEvent.TYPE_FAIL:
                reportError(10005,
                        "VK login error, detail --> " + event.getMsg());
                break;
            case AuthEvent.TYPE_SUCCESS:
                try {
                    JSONObject bindJo = new JSONObject();
                    // VK bind data is only the user id and the VK ID client id.
                    bindJo.put("userId", event.getProfile().getUid());
                    bindJo.put("clientId", VKID.Companion.getInstance().getClientId());

                    submitLogin(UserManager.LOGIN_TYPE_VK, bindJo.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    reportError(10005,
                            "package facebook bind data error, exception --> " + e.toString());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onGoogleResult(GoogleLoginResult event) {
        if (UserManager.isBinding) {
            return;
        }
        switch (event.getActionType()) {
            // There is no cancel case for Google; failures posted by GoogleLoginFallback arrive as
            // TYPE_ERROR and are reported as 10005.
            case GoogleLoginResult.TYPE_ERROR:
                reportError(10005,
                    "google login error, detail --> " + event.getMessage());
                break;
            case GoogleLoginResult.TYPE_SUCCESS:
                try {
                    JSONObject bindJo = new JSONObject();
                    bindJo.put("playerID", event.getProfile().getPlayerId());
                    bindJo.put("displayName", event.getProfile().getDisplayName());
                    bindJo.put("googleName", event.getProfile().getGoogleName());
                    bindJo.put("googleEmail", event.getProfile().getEmail());
                    submitLogin(UserManager.LOGIN_TYPE_GOOGLE, bindJo.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    reportError(10005,
                        "package google bind data error, exception --> " + e.toString());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onKakaoResult(KakaoLoginResult event) {
        if (UserManager.isBinding) {
            return;
        }
        switch (event.getActionType()) {
            case KakaoLoginResult.TYPE_CANCEL:
                reportError(10006, "KaKao login fail, user cancel.");
                break;
            case KakaoLoginResult.TYPE_ERROR:
                reportError(10005,
                    "KaKao login error, detail --> " + event.getMessage());
                break;
            case KakaoLoginResult.TYPE_SUCCESS:
                try {
                    JSONObject object = new JSONObject();
                    // Kakao sends only the profile uid, under the key playerID.
                    object.put("playerID", event.getProfile().getUid());
                    submitLogin(UserManager.LOGIN_TYPE_KAKAO, object.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    reportError(10005,
                        "package KaKao bind data error, exception --> " + e.toString());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onNaverResult(NaverAuthEvent event) {

        if (UserManager.isBinding) {
            return;
        }
        switch (event.getActionType()) {
            case NaverAuthEvent.ACTION_CANCEL:
                reportError(10006, "Naver login fail, user cancel.");
                break;
            case NaverAuthEvent.ACTION_ERROR:
                reportError(10005,
                    "Naver login error, detail --> " + event.getMessage());
                break;
            case NaverAuthEvent.ACTION_SUCCESS:
                try {
                    JSONObject object = new JSONObject();
                    // Naver sends its full token set, together with the id and the name.
                    object.put("accessToken", event.getNaverProfile().getAccessToken());
                    object.put("refreshToken", event.getNaverProfile().getRefreshToken());
                    object.put("expiresAt", event.getNaverProfile().getExpiresAt());
                    object.put("tokenType", event.getNaverProfile().getTokenType());
                    object.put("playerID", event.getNaverProfile().getId());
                    object.put("displayName", event.getNaverProfile().getName());
                    submitLogin(UserManager.LOGIN_TYPE_NAVER, object.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    reportError(10005,
                        "package Naver bind data error, exception --> " + e.toString());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onLineResult(LineAuthEvent event) {
        if (UserManager.isBinding) {
            return;
        }
        switch (event.getActionType()) {
            case LineAuthEvent.ACTION_CANCEL:
                reportError(10006, "LINE login fail, user cancel.");
                break;
            case LineAuthEvent.ACTION_ERROR:
                reportError(10005,
                    "LINE login error, detail --> " + event.getMessage());
                break;
            case LineAuthEvent.ACTION_SUCCESS:
                try {
                    JSONObject object = new JSONObject();
                    // LINE sends only the access token.
                    object.put("accessToken", event.getLineProfile().getAccessToken());
                    submitLogin(UserManager.LOGIN_TYPE_LINE, object.toString(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    reportError(10005,
                        "package LINE bind data error, exception --> " + e.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 释放资源的方法
     */
    public void release() {
        // Closes the dialog and drops the activity but leaves the static switchingAccount flag as
        // it is. A later login needs startLogin or startSwitchAccount to set the activity again.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
        activity = null;
    }
}
