/*
 * Runs the SDK start-up sequence for an Activity. It may show a splash, sends the init request
 * through HttpClient, and on success copies the returned JSON config into SdkStore and the login
 * helpers, then chains popups that end in the caller's InitCallback. Errors other than
 * ApiFailureException are retried with growing delays. Business errors, exhausted retries and
 * parse errors are posted to EventBus as InitResult failures and do not reach the callback. The
 * splash timestamp and the first-launch and running flags are static and shared by all instances,
 * while the Activity, callback, retry count and cached response belong to one instance.
 */
package com.core.sdk.flow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import api.ApiResponse;
import api.error.ApiFailureException;
import animation.slide.SlideUpAnimation;
import config.DialogConfig;
import callback.HttpCallbacks.HttpError;
import callback.HttpCallbacks.ResponseCallback;

import com.core.sdk.SdkStore;
import com.core.sdk.dialog.SplashDialog;
import com.core.sdk.dialog.UpdateDialog;
import com.core.sdk.dialog.UpdateDialogs;
import com.core.sdk.dialog.WebDialog;
import com.core.sdk.event.EventBus;
import com.core.sdk.event.InitResult;
import com.core.sdk.net.params.InitParams;
import com.core.sdk.user.helper.fb.FacebookHelper;
import com.core.sdk.user.helper.google.GoogleLoginManager;
import com.core.sdk.user.helper.kakao.KakaoLoginManager;
import com.core.sdk.user.helper.line.LineAuthHelper;
import com.core.sdk.user.helper.naver.NaverAuthHelper;
import com.core.sdk.user.helper.vk.VkAuthManager;
import com.core.sdk.view.common.ButtonCallbacks;
import com.core.sdk.view.common.CommonDialog;
import com.core.sdk.x.HttpClient;
import com.core.sdk.x.utils.PrefStore;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.ResourceUtils;

import nine.cqgm.en.NineCqGmEnApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化流程编排类
 *
 * 负责执行完整的初始化流程：
 *   1. 展示闪屏
 *   2. 请求初始化接口
 *   3. 解析响应并写入全局配置
 *   4. 展示各类弹窗（WebDialog / UpdateDialog / 隐私政策等）
 *   5. 回调结果给调用方
 *
 * 调用方仅需持有实例并调用 start()，
 * 无需感知任何流程细节。
 */
public class InitFlow {

    /**
     * Lower bound on how long the splash stays visible. A response that arrives 400 ms after
     * showSplash delays the dismissal by another 1100 ms.
     */
    private static final int SPLASH_MIN_DURATION_MS = 1500;   // 闪屏最短展示时间（ms）

    // ── 回调接口（通知调用方结果）──────────────────────────────────────────
    public interface InitCallback {
        /**
         * Receives the JSON string built in applyInitConfig, which is "{}" when it has no fields,
         * or the literal "init success." when the response carries no data.
         */
        void onComplete(String resultJson);
    }

    // ── 内部状态 ──────────────────────────────────────────────────────────
    private Activity activity;
    private InitCallback callback;
    /**
     * Bound to the main Looper, so the splash delay and the retry delays run on the main thread
     * whatever thread delivered the HTTP callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private SplashDialog splashDialog;          // 闪屏实例
    /**
     * Static, so it outlives a single InitFlow; showSplash overwrites it on each call that passes
     * the config check.
     */
    private static long splashShownAt = 0;      // 闪屏展示时间戳，用于最短时长控制
    /**
     * Stored before the splash check in onInitResponse so the splash dismiss listener can find it.
     * It stays null while the request is pending, so a dismissal before the response does nothing.
     */
    private ApiResponse initResult = null;      // 接口缓存结果

    /**
     * Static: once any instance has started, later starts skip the splash.
     */
    private static boolean firstLaunch = true;  // 是否首次展示流程（结束前不重复显示）
    /**
     * Static re-entry guard. start sets it, and only setRunning clears it.
     */
    private static boolean running = false;     // 是否正在执行流程（防止重入）

    /**
     * Per instance and reset by start; counts failed attempts that are not business errors.
     */
    private int retryCount = 0;                 // 重试计数器
    /**
     * Two retries means three attempts in all before the 10002 failure is posted.
     */
    private static final int MAX_RETRY_COUNT = 2;

    // ── 对外入口 ──────────────────────────────────────────────────────────
    /**
     * 启动初始化流程。
     */
    public void start(Activity activity, InitCallback callback) {
        this.activity = activity;
        this.callback = callback;

        // activity and callback are replaced before this guard. A repeated start on the same
        // instance therefore sends the pending flow's dialogs and result to the new caller, even
        // though it returns here.
        if (running)
            return;
        running = true;
        retryCount = 0;

        if (firstLaunch) {
            showSplash();        // 展示闪屏
        }
        // Cleared after the first start whether or not the splash appeared, for example when
        // config disables it.
        firstLaunch = false;
        // The request goes out right after the splash is shown, so both run at once;
        // onInitResponse decides whether to wait for the splash.
        requestInit();           // 请求初始化接口
    }

    // ── 内部步骤 ──────────────────────────────────────────────────────────

    /**
     * 发起初始化请求。
     */
    private void requestInit() {
        InitParams params = new InitParams();

        // Only onSuccess and onError move the flow forward.
        HttpClient.getInstance().send(params, new ResponseCallback<ApiResponse>() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(ApiResponse response) {
                onInitResponse(response);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                onInitError(e);
            }

            @Override
            public void onHttpError(HttpError error) {
            }
        });
    }

    /**
     * 接口请求成功后处理。
     *
     * 如果需要展示闪屏，等闪屏关闭后才执行 handleInitData；
     * 否则直接处理初始化数据。
     */
    private void onInitResponse(ApiResponse response) {
        initResult = response;

        // When the splash is up, dismissing it fires the listener set in showSplash, which calls
        // handleInitData with the cached response. Otherwise the data is handled right away.
        if (shouldShowSplash() && splashDialog != null && splashDialog.isShowing()) {
            // 闪屏已显示，等待其关闭
            // 为避免闪屏过快闪烁，最短展示时间设置为 SPLASH_MIN_DURATION_MS
            long elapsed = System.currentTimeMillis() - splashShownAt;
            // Example: splash shown at t=0 and response at t=600 ms, so dismissal is posted 900 ms
            // later; with the response at t=2000 ms, it is dismissed at once.
            if (elapsed > SPLASH_MIN_DURATION_MS) {
                dismissSplash();
            } else {
                handler.postDelayed(this::dismissSplash, SPLASH_MIN_DURATION_MS - elapsed);
            }
            return;
        }

        handleInitData(initResult);
    }

    /**
     * 展示闪屏对话框。
     */
    private void showSplash() {
        // Returns when config disables the splash, leaving splashDialog null so onInitResponse
        // does not wait.
        if (!shouldShowSplash())
            return;

        // Reuses an existing dialog. dismissSplash nulls the field, so the next call builds a new
        // one.
        if (splashDialog == null) {
            splashDialog = new SplashDialog(activity, new SplashDialog.SplashDismissListener() {
                @Override
                public void onDismissed() {
                    // Null when the splash closes before the response arrives. In that case
                    // onInitResponse sees no showing splash and handles the data itself.
                    if (initResult != null)
                        handleInitData(initResult);
                }
            });
        }
        // A failed show is only printed, and the request still proceeds.
        try {
            if (!splashDialog.isShowing()) {
                splashDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recorded even when show threw, so onInitResponse measures elapsed time from this moment.
        splashShownAt = System.currentTimeMillis();
    }

    /**
     * 接口请求失败処理。
     *
     * 业务错误直接通知失败，不重试；
     * 其他错误在重试次数内延迟重试，超过上限则回调失败。
     */
    private void onInitError(Throwable e) {
        // ApiFailureException is reported once as failure 10001 with the server's message. No
        // retry is scheduled, and the splash and callback are not touched on this path.
        if (e instanceof ApiFailureException) {
            EventBus.getInstance().post(InitResult.failure(
                    10001,
                    ((ApiFailureException) e).getServerMsg()));
            return;
        }

        retryCount++;
        // Delays grow linearly: the first failure retries after 1000 ms, the second after 2000 ms,
        // and the third posts 10002 with the exception message.
        if (retryCount <= MAX_RETRY_COUNT) {
            handler.postDelayed(this::requestInit, (long) retryCount * 1000);
        } else {
            EventBus.getInstance().post(InitResult.failure(
                    10002,
                    e.getMessage()));
        }
    }

    /**
     * 解析初始化响应数据，存入 SdkStore，然后链式展示各类弹窗。
     *
     * 此处只负责数据解析和状态流转，不涉及弹窗的具体展示逻辑——
     * 弹窗创建由对应方法自行处理。
     */
    private void handleInitData(ApiResponse response) {
        try {
            // An empty body or an empty JSON array counts as success with no config. The caller
            // gets "init success." and nothing is written to SdkStore.
            if (TextUtils.isEmpty(response.data) || response.data.equals("[]")) {
                finish("init success.");
                return;
            }
            // Data that is not a JSON object makes the constructor throw, and the catch below
            // turns that into failure 10004.
            applyInitConfig(new JSONObject(response.data));
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getInstance().post(InitResult.failure(
                    10004,
                    "MInit parser data error."));
        }
    }

    /**
     * 将返回数据哪些字段都存入 SdkStore。
     */
    private void applyInitConfig(JSONObject config) {
        // Each is_*_login flag follows one pattern: present and equal to 1 enables it, and any
        // other number or a missing key disables it. getInt throws when a value is neither a
        // number nor a numeric string, which stops the rest of the parsing.
        try {
            // ── Facebook ────────────────────────────────────────────────
            String fbAppId = "11111111111111";
            if (config.has("fbid"))
                fbAppId = config.getString("fbid");

            if (config.has("is_fb_login"))
                SdkStore.setFbEnabled(config.getInt("is_fb_login") == 1);
            else
                SdkStore.setFbEnabled(false);

            if (config.has("is_google_login"))
                SdkStore.setGpEnabled(config.getInt("is_google_login") == 1);
            else
                SdkStore.setGpEnabled(false);

            if (config.has("is_yk_login"))
                SdkStore.setGuestEnabled(config.getInt("is_yk_login") == 1);
            else
                SdkStore.setGuestEnabled(false);

            if (config.has("is_vk_login"))
                SdkStore.setVkEnabled(config.getInt("is_vk_login") == 1);
            else
                SdkStore.setVkEnabled(false);
            // Runs whether or not VK login was enabled.
            VkAuthManager.getInstance().init(activity.getApplicationContext());

            if (config.has("is_open_gift_center"))
                SdkStore.setGiftCenterEnabled(config.getInt("is_open_gift_center") == 1);
            else
                SdkStore.setGiftCenterEnabled(false);

            if (config.has("is_naver_login"))
                SdkStore.setNaverEnabled(config.getInt("is_naver_login") == 1);
            else
                SdkStore.setNaverEnabled(false);

            // Secret and name default to empty strings when their keys are missing.
            if (config.has("naver_client_id")) {
                String id = config.getString("naver_client_id");
                String secret = config.has("naver_client_secret") ? config.getString("naver_client_secret") : "";
                String name = config.has("naver_client_name") ? config.getString("naver_client_name") : "";
                NaverAuthHelper.getInstance().initialize(
                        activity.getApplicationContext(), id, secret, name);
            }

            if (config.has("is_kakao_login"))
                SdkStore.setKakaoEnabled(config.getInt("is_kakao_login") == 1);
            else
                SdkStore.setKakaoEnabled(false);

            if (config.has("ka_kao_app_key")) {
                String id = config.getString("ka_kao_app_key");
                KakaoLoginManager.getInstance().init(
                        activity.getApplicationContext(), id);
            }

            if (config.has("is_line_login"))
                SdkStore.setLineEnabled(config.getInt("is_line_login") == 1);
            else
                SdkStore.setLineEnabled(false);

            if (config.has("line_channel_id"))
                LineAuthHelper.getInstance().setChannelId(config.getString("line_channel_id"));

            // Uses the fbAppId resolved above, so the fbid step must stay before this one.
            if (config.has("ftoken")) {
                String ftoken = config.getString("ftoken");
                FacebookHelper.getInstance().init(
                        activity.getApplicationContext(), fbAppId, ftoken);
            }

            if (config.has("ggid")) {
                String ggid = config.getString("ggid");
                GoogleLoginManager.getInstance().initialize(
                        activity.getApplicationContext(), ggid);
            }

            if (config.has("duid")) {
                String duid = config.getString("duid");
                SdkStore.saveDeviceId(duid);
            }

            if (config.has("prompt")) {
                String prompt = config.getString("prompt");
                SdkStore.setPrompt(prompt);
            }

            if (config.has("gsy")) {
                String gsy = config.getString("gsy");
                SdkStore.setGsy(gsy);
            }

            // Only a value whose string form is "1" turns the game switch on; a missing key or any
            // other value turns it off.
            if (config.has("is_xfc")) {
                String isXfc = config.getString("is_xfc");
                if ("1".equals(isXfc)) {
                    SdkStore.saveGameSwitch(true);
                } else {
                    SdkStore.saveGameSwitch(false);
                }
            } else {
                SdkStore.saveGameSwitch(false);
            }

            // A second reading of is_yk_login. Unlike the enabled flag above, it can only turn the
            // guest switch off, on "0", and leaves it unchanged otherwise.
            if (config.has("is_yk_login")) {
                String isVisitorLogin = config.getString("is_yk_login");
                if ("0".equals(isVisitorLogin)) {
                    SdkStore.saveGuestSwitch(false);
                }
            }

            // This key and is_open_customer_center act in one direction only: they can turn the
            // register tip off or the customer center on, and otherwise leave the stored value as
            // it was.
            if (config.has("is_close_visiterreg_pwd")) {
                String isCloseVisitorRegPwd = config.getString("is_close_visiterreg_pwd");
                if ("1".equals(isCloseVisitorRegPwd)) {
                    SdkStore.setRegTipEnabled(false);
                }
            }

            if (config.has("is_open_customer_center")) {
                String isOpenCustomerCenter = config.getString("is_open_customer_center");
                if ("1".equals(isOpenCustomerCenter)) {
                    SdkStore.setCustomerCenterEnabled(true);
                }
            }

            // Builds the callback payload: adsData holds extraData parsed as a JSON object, and
            // state holds the numeric state. extraData that is not an object string throws, which
            // gives failure 10004.
            JSONObject message = new JSONObject();
            if (config.has("extraData")) {
                message.put("adsData", new JSONObject(config.getString("extraData")));
            }
            if (config.has("state")) {
                message.put("state", config.getInt("state"));
            }

            if (config.has("modifypwd_url")) {
                String modifyPasswordUrl = config.getString("modifypwd_url");
                SdkStore.setModifyPasswordUrl(modifyPasswordUrl);
            }

            // Popups run only after every setting is stored, so the config is in place even if the
            // flow stops at a dialog.
            showPopups(config, message.toString());
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getInstance().post(InitResult.failure(
                    10004,
                    "MInit parser data error."));
        }
    }

    /**
     * 展示各类弹窗。
     *
     * 依次处理：MPT 引导 → 升级弹窗 → 隐私 Web 页面。
     *
     */
    private void showPopups(JSONObject config, String msg) {
        try {
            // No listener ties the next steps to this guide dialog, so the update and privacy
            // checks run straight after it is shown.
            if (config.has("mptguide") && config.getInt("mptguide") == 1) {
                String mptTitle = activity
                        .getString(ResourceUtils.getStringId(
                                ResourceManager.getInstance().getStringName("str_13"),
                                activity));
                // Falls back to the localized title string when no content is given.
                String mptContent = config.has("mptguide_content") ? config.getString("mptguide_content") : mptTitle;

                CommonDialog.show(activity, mptContent, new ButtonCallbacks.ClickListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            // With no mptguide_url, confirming does nothing here.
                            if (config.has("mptguide_url")) {
                                String mptUrl = config.getString("mptguide_url");
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mptUrl)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // All three keys are required. If any is missing, or utype is not 2 or 3, the flow
            // goes on to the privacy step.
            if (config.has("utype")
                    && config.has("uurl")
                    && config.has("uct")) {
                int updateType = config.getInt("utype");
                String updateUrl = config.getString("uurl");
                String updateContent = config.getString("uct");

                // Types 2 and 3 differ only in the boolean passed to showUpdateDialog. Both finish
                // from the dialog's dismiss listener and skip the privacy step.
                if (updateType == 2) {
                    UpdateDialogs.showUpdateDialog(
                            activity, false, updateUrl, updateContent,
                            new UpdateDialog.UpdateDismissListener() {
                                @Override
                                public void onDismissed() {
                                    finish(msg);
                                }
                            });
                    return;
                } else if (updateType == 3) {
                    UpdateDialogs.showUpdateDialog(
                            activity, true, updateUrl, updateContent,
                            new UpdateDialog.UpdateDismissListener() {
                                @Override
                                public void onDismissed() {
                                    finish(msg);
                                }
                            });
                    return;
                }

            }
            // Once the button click stores isShowPrivacy in PrefStore, later runs finish at once
            // even when gdpr_status is 1.
            if (config.has("gdpr_status") && config.has("gdpr_url")) {
                int gdprStatus = config.getInt("gdpr_status");
                String gdprUrl = config.getString("gdpr_url");
                boolean isShowPrivacy = PrefStore.getInstance().getBoolean("isShowPrivacy");
                if (gdprStatus == 1 && !isShowPrivacy) {
                    new WebDialog(activity, gdprUrl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PrefStore.getInstance().putBoolean("isShowPrivacy", true);
                            finish(msg);
                        }
                    })
                            .setAnimation(new SlideUpAnimation())
                            .setConfig(new DialogConfig())
                            .cancelable(true)
                            .show();
                } else {
                    finish(msg);
                }
            } else {
                finish(msg);
            }

        } catch (JSONException e) {
            // Present keys can still throw when their values have the wrong type; this is reported
            // as 10004, like the other parse failures.
            e.printStackTrace();
            EventBus.getInstance().post(InitResult.failure(
                    10004,
                    "MInit parser data error."));
        }
    }

    /** 通知调用方初始化完成。 */
    private void finish(String msg) {
        // Does no harm when the splash is already gone, because dismissSplash checks for null and
        // for showing.
        dismissSplash();
        if (callback != null)
            callback.onComplete(msg);
    }

    /**
     * 获取闪屏是否打开。
     */
    private boolean shouldShowSplash() {
        // Only the exact config value "1" enables the splash.
        if (!NineCqGmEnApplication.getSdkConfig().getShowSplash().equals("1"))
            return false;
        else
            return true;
    }

    /**
     * 关闭闪屏对话框
     */
    public void dismissSplash() {
        // Nulling the field afterwards means the next showSplash builds a new dialog. It also
        // means a later call, such as the delayed one posted in onInitResponse, does nothing.
        if (splashDialog != null && splashDialog.isShowing()) {
            splashDialog.dismiss();
        }
        splashDialog = null;
    }

    /** 设置是否正在执行初始化流程标志。 */
    public static synchronized void setRunning(boolean value) {
        // The only place that clears running; it must be called with false after a flow ends
        // before start can run again.
        running = value;
    }
}
