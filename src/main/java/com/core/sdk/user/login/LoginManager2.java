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
public class LoginManager2 {

    /**
     * 绑定模式，true表示当前为绑定模式
     */
    static boolean bindMode = false;
    private LoginDialog loginDialog;
    private Context context;
    private Activity activity;

    public LoginManager2(Context context) {
        this.context = context;
    }

    private void loginWithCachedUser() {
        String loginData = SdkStore.getGuestData();
        UserInfo con = UserInfo.fromJson(loginData);
        if (con == null || TextUtils.isEmpty(con.getUserName()) || TextUtils.isEmpty(con.getPassword())) {
            requestUserInfo();
            return;
        }
        if (!TextUtils.isEmpty(con.getBid()) && !TextUtils.isEmpty(con.getBtype())) {
            JSONObject object = new JSONObject();
            try {
                object.put("bid", con.getBid());
                object.put("btype", con.getBtype());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            submitLogin("4", object.toString(), con);
            return;
        }

        submitLogin("4", null, con);
    }

    private void startCachedLogin() {
        loginWithCachedUser();
    }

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

    private void requestUserInfo() {
        VisiterRegParams param = new VisiterRegParams();
        HttpClient.getInstance().send(param, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse rawDto) {
                final UserInfo con = UserInfo.fromJson(rawDto.data);
                if (con == null) {
                    reportError(10005,
                        "user data parse error, user is null.");
                    return;
                }
                SdkStore.saveGuestData(con.toJson());
                loginAfterConfirm(rawDto.data, con);
            }

            @Override
            public void onError(Throwable error, boolean pubErrorToast) {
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
     * 以绑定模式显示登录弹窗
     */
    public void startLoginFlow(Activity activity) {
        this.activity = activity;
        bindMode = true;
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

    void resumeLogin() {
        startCachedLogin();
    }

    private void fetchXfcConfig(UserInfo con) {
        XfcConfigParams param = new XfcConfigParams(con);
        HttpClient.getInstance().send(param, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse rawDto) {
                Logger.json("XFCConfig:" + rawDto);
                if (rawDto != null) {
                    if (!TextUtils.isEmpty(rawDto.data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(rawDto.data);
                            SdkStore.setXfcMenu(jsonObject.optString("xfc"));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error, boolean pubErrorToast) {
                if (error instanceof ApiFailureException) {
                    ToastUtils.show(((ApiFailureException) error).getServerMsg());
                } else {
                    ToastUtils.show(error.toString());
                }
            }

            @Override
            public void onFinished() {
                System.out.println("-------------------------------------------getXFCConfig");
                if (!bindMode) {
                    EventBus.getInstance().post(LoginResult.success(con.toJson()));
                } else {
                    EventBus.getInstance().post(SwitchResult.success(con.toJson()));
                }
            }

            @Override
            public void onHttpError(HttpError error) {
            }
        });
    }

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
        bindMode = false;
        if (SdkStore.isLoginDialogForced()) {
            showLoginDialog();
        } else {
            // 获取最后一次登录成功的LoginKey每次一登录成功就保存起来
            String data = SdkStore.getLastLoginMan();
            if (!TextUtils.isEmpty(data)) {
                loginByType(data);
            } else {
                showLoginDialog();
            }
        }
    }

    private void fetchBubbleInfo(UserInfo con) {

        SdkStore.setBubbleId(0);
        BubbleInfoParams bubbleInfoParams = new BubbleInfoParams();
        HttpClient.getInstance().send(bubbleInfoParams, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse rawDto) {
                Logger.json("BubbleInfo:" + rawDto);
                if (rawDto != null) {
                    if (!TextUtils.isEmpty(rawDto.data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(rawDto.data);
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
            public void onError(Throwable error, boolean pubErrorToast) {

            }

            @Override
            public void onFinished() {
                fetchXfcConfig(con);
            }

            @Override
            public void onHttpError(HttpError error) {

            }
        });

    }

    private void loginAfterConfirm(String data, UserInfo con) {
        if (SdkStore.isRegTipEnabled()) {
            RegisterTipDialog.show2(activity, con.getUserName(), con.getPassword(),
                new RegisterTipDialog.DoneCallback() {
                    @Override
                    public void onFinished() {
                        onLoginSuccess(data, con);
                    }
                });
        } else {
            onLoginSuccess(data, con);
        }
    }

    /**
     * 根据上次保存的登录数据中的 btype 调起对应的登录
     *
     * @param loginType 上次保存的登录数据
     */
    private void loginByType(String loginType) {
        UserInfo tempCon = UserInfo.fromJson(loginType);
        if (tempCon != null) {
            switch (tempCon.getBtype()) {
                case "1":
                    loginWithGoogle();
                    return;
                case "2":
                    loginWithFacebook();
                    return;
                case "3":
                    return;
                case "14":
                    loginWithVk();
                    return;
                case "4":
                    submitLogin("4", null, tempCon);
                    return;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(tempCon.getUserName()) && !TextUtils.isEmpty(tempCon.getPassword())) {
                submitLogin("4", null, tempCon);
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
    private void submitLogin(final String loginType, String bindData, UserInfo conditions) {
        // bindData 为第三方登录返回的授权信息
        LoginRegParams loginRegParams = TextUtils.isEmpty(bindData) ? new LoginRegParams(loginType,
            conditions) : new LoginRegParams(loginType, bindData, conditions);
        HttpClient.getInstance().send(loginRegParams, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(final ApiResponse response) {
                final UserInfo con = UserInfo.fromJson(response.data);
                if (con == null) {
                    reportError(10005,
                        "user data parse error, user is null.");
                    return;
                }
                if (loginType.equals("2")) {
                    SdkStore.saveFbUserList(con.toJson());
                }
                if (loginType.equals("1")) {
                    SdkStore.saveGpUserList(con.toJson());
                }
                if (loginType.equals("7")) {
                    SdkStore.saveLineUserList(con.toJson());
                }
                if (loginType.equals("8")) {
                    SdkStore.saveKakaoUserList(con.toJson());
                }
                if (loginType.equals("10")) {
                    SdkStore.saveNaverUserList(con.toJson());
                }
                if (loginType.equals("14")) {
                    SdkStore.saveVkUserList(con.toJson());
                }
                if ("0".equals(con.getRegFlag())) {
                    String pageType2 = loginType + " 注册";
                    NineCqGmEnMainSDK.getInstance().submitRBINineCqGmEn(activity, "loading5", pageType2);

                }
                onLoginSuccess(response.data, con);
            }

            @Override
            public void onError(Throwable error, boolean pubErrorToast) {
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

    public void onLoginSuccess(String data, UserInfo con) {
        try {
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

        SdkStore.setCurrentUser(con);
        /**
         * 保存最后一次登录成功的方式
         */
        SdkStore.saveLastLoginMan(con.toJson());
        // 保存登录成功的返回数据到本地，
        // 这样每次应用打开登录首先会去本地获取最后一次登录的数据，
        // 获取成功后就会进行登录操作
        UserStore.saveUser(con);
        dismissLoginDialog();

        if ("0".equals(con.getRegFlag())) {
            SubmitManager.getInstance().submitByType(CoreQuantity.SUBMIT_TYPE_REG, "");
        } else if ("1".equals(con.getRegFlag())) {
            SubmitManager.getInstance().submitByType(CoreQuantity.SUBMIT_TYPE_LOGIN, "");
        }
        SdkStore.setLoginDialogForced(false);
        fetchCustomerCenterUrl(con.getUid(), con.getToken());
        // 获取相关配置数据，（XFCConfig 进行了请求嵌套，在 BubbleInfo 请求完成的回调中）
        fetchBubbleInfo(con);
    }

    private void fetchCustomerCenterUrl(String id, String key) {
        CustomerCenterParams param = new CustomerCenterParams(id, key);
        HttpClient.getInstance().send(param, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse resultDto) {
                try {
                    JSONObject jsonObject = new JSONObject(resultDto.data);
                    String customerCenterUrl = jsonObject.optString("customer_center_url");
                    SdkStore.setCustomerCenterUrl(customerCenterUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable error, boolean pubErrorToast) {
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
     * @param con 登录成功后，返回的用户信息
     */
    private void showAgreementDialog(UserInfo con) {
        final String loginSuccess = context.getString(
            ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_23"), context));
        final String registerSuccessHint = context.getString(
            ResourceUtils.getStringId(ResourceManager.getInstance().getStringName("str_24"), context));

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString successText = new SpannableString(loginSuccess);
        successText.setSpan(new ForegroundColorSpan(Color.parseColor("#9B9B9B")), 0, loginSuccess.length(),
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableString successTextHint = new SpannableString(registerSuccessHint);
        successTextHint.setSpan(new ForegroundColorSpan(Color.parseColor("#FB4F4F")), 0,
            registerSuccessHint.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.append(successText).append(successTextHint);
        MessageDialog.showMessage(activity, ssb, new MessageDialog.MessageClickListener() {
            @Override
            public void onClicked() {
                if (!bindMode) {
                    EventBus.getInstance().post(LoginResult.success(con.toJson()));
                } else {
                    EventBus.getInstance().post(SwitchResult.success(con.toJson()));
                }
            }
        });
    }

    private void reportError(int code, String msg) {
        if (!bindMode) {
            EventBus.getInstance().post(LoginResult.failure(code, msg));
        } else {
            EventBus.getInstance().post(SwitchResult.failure(code, msg));
        }
        SdkStore.setLoginDialogForced(true);
        bindMode = false;
        dismissLoginDialog();
    }

    // ------------------------- 第三方登录回调  -----------------------------

    @Subscribe
    public void onFacebookResult(FbEvent event) {
        if (UserManager.isBinding) {
            return;
        }
        switch (event.getActionType()) {
            case 1:
                reportError(10006, "facebook login fail, user cancel.");
                break;
            case 2:
                reportError(10005,
                    "facebook login error, detail --> " + event.getMessage());
                break;
            case 3:
                try {
                    JSONObject bindJo = new JSONObject();
                    bindJo.put("tokenString", event.getProfile().getAccessToken());
                    bindJo.put("appid", FacebookHelper.getInstance().getAppId());
                    bindJo.put("userID", event.getProfile().getUserId());
                    bindJo.put("refreshDate", event.getProfile().getRefreshDate());
                    bindJo.put("expirationDate", event.getProfile().getExpiresDate());
                    bindJo.put("fbEmail", event.getProfile().getEmail());
                    submitLogin("2", bindJo.toString(), null);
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
    public void onVkResult(AuthEvent event) {
        if (UserManager.isBinding) {
            return;
        }

        switch (event.getActionType()) {
            case 1:
                reportError(10006, "VK login fail, user cancel.");
                break;
            case 2:
                reportError(10005,
                        "VK login error, detail --> " + event.getMsg());
                break;
            case 3:
                try {
                    JSONObject bindJo = new JSONObject();
                    bindJo.put("userId", event.getProfile().getUid());
                    bindJo.put("clientId", VKID.Companion.getInstance().getClientId());

                    submitLogin("14", bindJo.toString(), null);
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
            case 2:
                reportError(10005,
                    "google login error, detail --> " + event.getMessage());
                break;
            case 3:
                try {
                    JSONObject bindJo = new JSONObject();
                    bindJo.put("playerID", event.getProfile().getPlayerId());
                    bindJo.put("displayName", event.getProfile().getDisplayName());
                    bindJo.put("googleName", event.getProfile().getGoogleName());
                    bindJo.put("googleEmail", event.getProfile().getEmail());
                    submitLogin("1", bindJo.toString(), null);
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
            case 1:
                reportError(10006, "KaKao login fail, user cancel.");
                break;
            case 2:
                reportError(10005,
                    "KaKao login error, detail --> " + event.getMessage());
                break;
            case 3:
                try {
                    JSONObject object = new JSONObject();
                    object.put("playerID", event.getProfile().getUid());
                    submitLogin("8", object.toString(), null);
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
            case 1:
                reportError(10006, "Naver login fail, user cancel.");
                break;
            case 2:
                reportError(10005,
                    "Naver login error, detail --> " + event.getMessage());
                break;
            case 3:
                try {
                    JSONObject object = new JSONObject();
                    object.put("accessToken", event.getNaverProfile().getAccessToken());
                    object.put("refreshToken", event.getNaverProfile().getRefreshToken());
                    object.put("expiresAt", event.getNaverProfile().getExpiresAt());
                    object.put("tokenType", event.getNaverProfile().getTokenType());
                    object.put("playerID", event.getNaverProfile().getId());
                    object.put("displayName", event.getNaverProfile().getName());
                    submitLogin("10", object.toString(), null);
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
            case 1:
                reportError(10006, "LINE login fail, user cancel.");
                break;
            case 2:
                reportError(10005,
                    "LINE login error, detail --> " + event.getMessage());
                break;
            case 3:
                try {
                    JSONObject object = new JSONObject();
                    object.put("accessToken", event.getLineProfile().getAccessToken());
                    submitLogin("7", object.toString(), null);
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
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
        activity = null;
    }
}
