/*
 * Implements the game-facing SDK interface and drives every request through a shared event bus.
 * Each public method checks its arguments, throwing RuntimeException on null ones, stores the
 * game's callback in EventCallbacks, and then either posts an early failure result (10005 for
 * state checks, 10002 after a failed network check) or starts the real work through UserManager,
 * PayManager or a flow object. Results come back as bus events that EventCallbacks turns into
 * calls on the game's callbacks. Init runs as a chain: network check, config download, InitFlow,
 * then an InitResult success that marks the SDK initialized. Login state, the current activity and
 * the user manager are static and shared with the rest of the SDK.
 */
package com.core.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.core.sdk.dialog.ChoiceDialog;
import com.core.sdk.event.ActivityResult;
import com.core.sdk.event.BindResult;
import com.core.sdk.event.EventBus;
import com.core.sdk.event.ExitEvent;
import com.core.sdk.event.InitResult;
import com.core.sdk.event.LoginResult;
import com.core.sdk.event.PayResult;
import com.core.sdk.event.LogoutEvent;
import com.core.sdk.event.SubmitResult;
import com.core.sdk.event.SwitchResult;
import com.core.sdk.flow.InitFlow;
import com.core.sdk.flow.NetworkChecker;
import com.core.sdk.flow.PayProcess;
import com.core.sdk.confirm.FloatWindow;
import com.core.sdk.pay.PayManager;
import com.core.sdk.submit.SubmitManager;
import com.core.sdk.user.UserManager;
import com.core.sdk.user.helper.fb.FacebookHelper;
import com.core.sdk.user.helper.google.GoogleLoginManager;
import com.core.sdk.x.HttpClient;
import com.core.sdk.x.http.DownloadRequest;
import com.core.sdk.log.logger.Logger;
import com.core.sdk.log.logger.LoggerDelegate;
import api.ApiEndpoints;

import java.util.HashMap;
import java.util.List;

import nine.cqgm.en.NineCqGmEnApplication;
import nine.cqgm.en.NineCqGmEnMainSDK;
import nine.cqgm.en.main.NineCqGmEnCallBack;
import nine.cqgm.en.main.NineCqGmEnInterFace;
import nine.cqgm.en.main.NineCqGmEnLogoutCallBack;
import nine.cqgm.en.main.NineCqGmEnPayBean;
import nine.cqgm.en.main.NineCqGmEnQueryPurchaseCallBack;
import nine.cqgm.en.main.NineCqGmEnSubmitData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 主入口类
 */
public class SdkMain implements NineCqGmEnInterFace {
    
    /**
     * Tag for both the shared logger and the direct Log call in fetchConfig.
     */
    private static final String logTag = "SDS";
    /**
     * Set only by initNineCqGmEn, so these stay null before init and anything reading them then
     * sees null.
     */
    private static Context appContext;
    private static Activity currentActivity;
    private static UserManager userManager;
    /**
     * Public so other classes, EventCallbacks among them, log under the same tag.
     */
    public static LoggerDelegate logger = Logger.tag(logTag);
    /**
     * Read and written only through the synchronized static accessors below, which lock on the
     * class.
     */
    private static boolean initialized = false;
    private static boolean loggedIn = false;
    private EventCallbacks eventCallbacks;
    private boolean callbackPending = false;
    private InitFlow initFlow;
    private PayProcess payFlow;
    /**
     * Package-visible and created in init; before init it is null, which queryBillingFlow checks
     * for.
     */
    PayManager payManager;
    private FloatWindow floatWindow;
    
    public SdkMain() {
        // Registers on the bus at construction, so results posted by any later call are received.
        eventCallbacks = new EventCallbacks(this).register();
    }
    
    public static Activity getCurrentActivity() {
        return currentActivity;
    }
    
    public static void bindAllAccounts() {
        // Requires init to have run: userManager is only created in initNineCqGmEn.
        userManager.bindAccount(currentActivity, CoreQuantity.BIND_ALL);
    }
    
    public static synchronized boolean isInitialized() {
        return initialized;
    }
    
    public static synchronized boolean isLoggedIn() {
        return loggedIn;
    }
    
    @Override
    public void addLogoutCallbackNineCqGmEn(NineCqGmEnLogoutCallBack callback) {
        logger.error("setLogoutCallback called.");
        // The logout callback is never cleared by EventCallbacks, so one call here serves every
        // later logout.
        if (callback == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check setLogoutCallback api.");
        }
        eventCallbacks.setLogoutCallback(callback);
    }
    
    @Override
    public void bindAccountNineCqGmEn(final Activity activity, final String type, NineCqGmEnCallBack callback) {
        logger.error("sdkBindAccount called.");
        if (activity == null || callback == null || TextUtils.isEmpty(type)) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkBindAccount api.");
        }
        // The callback is stored before the checks so the failure events posted below reach it.
        eventCallbacks.setBindCallback(callback);
        
        // Checks run in order, initialized first and then logged in, and the first one that fails
        // posts its result and stops.
        if (!isInitialized()) {
            EventBus.getInstance().post(BindResult.failure(10005, "sdk not initial."));
            return;
        }
        if (!isLoggedIn()) {
            EventBus.getInstance().post(BindResult.failure(10005, "sdk not login."));
            return;
        }
        // Only when the network check succeeds does UserManager start binding; failure after
        // retries is reported as 10002.
        NetworkChecker.checkNetwork(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onSuccess() {
                userManager.bindAccount(activity, type);
            }
            
            @Override
            public void onRetryFailed() {
                EventBus.getInstance().post(BindResult.failure(10002, "network error. please check."));
            }
        });
    }
    
    @Override
    // 游戏退出
    public void gameExitNineCqGmEn(final Activity activity, NineCqGmEnCallBack callback) {
        logger.error("sdkGameExit called.");
        if (activity == null || callback == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkGameExit api.");
        }
        eventCallbacks.setExitCallback(callback);
        
        // The first choice posts success, which makes EventCallbacks unregister itself; the second
        // posts a cancel failure and keeps the SDK running.
        ChoiceDialog.show(activity, new ChoiceDialog.ChoiceCallback() {
            @Override
            public void onFirstChoice() {
                EventBus.getInstance().post(ExitEvent.success());
            }
            
            @Override
            public void onSecondChoice() {
                EventBus.getInstance().post(ExitEvent.failure(10005, "user cancel."));
            }
        });
    }
    
    @Override
    // sdk 初始化
    public void initNineCqGmEn(final Activity activity, String accountInfo, NineCqGmEnCallBack callback) {
        logger.error("sdkInit called.");
        if (activity == null || TextUtils.isEmpty(accountInfo) || callback == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkInit api.");
        }
        
        // The static context and activity are replaced on every init, and later static users such
        // as submitAdjustEvent read these values.
        appContext = activity.getApplication();
        currentActivity = activity;
        // On re-init, the previous user manager is released and the previous float window
        // destroyed before new ones are created.
        if (userManager != null) {
            userManager.release();
        }
        if (floatWindow != null) {
            floatWindow.onDestroy();
        }
        userManager = new UserManager(activity.getApplication());
        payManager = new PayManager(activity);
        floatWindow = new FloatWindow(activity);
        
        // The new float window joins the bus so FloatBallEvent show and hide posts reach it.
        EventBus.getInstance().register(floatWindow);
        eventCallbacks.setInitCallback(callback);
        
        SdkStore.setAccountName(accountInfo);
        // Any stored user is cleared at each init, so the game must log in again afterwards.
        SdkStore.clearCurrentUser();
        
        // On a good network the chain runs fetchConfig, then continueInit, then runInitFlow, which
        // posts InitResult success; a failed check ends init with 10002.
        NetworkChecker.checkNetwork(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onSuccess() {
                fetchConfig(activity);
            }
            
            @Override
            public void onRetryFailed() {
                EventBus.getInstance().post(InitResult.failure(10002, "network error. please check."));
            }
        });
    }
    
    @Override
    public boolean isLoginSuccess() {
        logger.error("isLogined called.");
        // Reads the same synchronized flag that login, switch and logout update.
        return isLoggedIn();
    }
    
    @Override
    // 游戏登陆
    public void loginNineCqGmEn(final Activity activity, NineCqGmEnCallBack callback) {
        logger.error("sdkLogin called.");
        if (activity == null || callback == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkLogin api.");
        }
        eventCallbacks.setLoginCallback(callback);
        // Cleared first, so the SDK reports logged out until a successful LoginResult sets the
        // flag again. This holds even if the checks below fail.
        setLoggedIn(false);
        
        // Login does not check network or user manager state until init has succeeded.
        if (!isInitialized()) {
            EventBus.getInstance().post(LoginResult.failure(10005, "sdk not initial."));
            return;
        }
        
        // This event is submitted before the network check, so it is sent even when login later
        // fails on the network.
        NineCqGmEnMainSDK.getInstance().submitRBINineCqGmEn(activity, "sdkshow", "触发SDK登录事件");
        
        NetworkChecker.checkNetwork(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onSuccess() {
                userManager.openLogin(activity);
            }
            
            @Override
            public void onRetryFailed() {
                EventBus.getInstance().post(LoginResult.failure(10002, "network error. please check."));
            }
        });
    }
    
    @Override
    // 游戏登出
    public void logoutNineCqGmEn(Activity activity) {
        logger.error("sdkLogout called.");
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkLogout api.");
        }
        // Local state is cleared first and the LogoutEvent is posted last, so the logout callback
        // runs with state already reset. userManager must exist, so init has to have run.
        setLoggedIn(false);
        SdkStore.setLoginDialogForced(true);
        SdkStore.clearCurrentUser();
        userManager.logout(activity);
        EventBus.getInstance().post(new LogoutEvent());
    }
    
    @Override
    // sdk activity result
    public void onActivityResultNineCqGmEn(Activity activity, int requestCode, int resultCode, Intent data) {
        logger.error("sdkOnActivityResult called.");
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnActivityResult api.");
        }
        // Both login helpers see every result first, then the bus event lets any other subscriber
        // handle the same request code.
        FacebookHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        GoogleLoginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        EventBus.getInstance().post(new ActivityResult(requestCode, resultCode, data, activity));
    }
    
    @Override
    // config change
    public void onConfigurationChangedNineCqGmEn(Activity activity, Configuration newConfig) {
        logger.error("sdkOnConfigurationChanged called.");
        if (activity == null) {
            // This hook, like onCreate, onNewIntent, onRestart, onStart and onStop, only checks
            // its argument.
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnConfigurationChanged api.");
        }
    }
    
    @Override
    public void onCreateNineCqGmEn(Activity activity) {
        logger.error("sdkOnCreate called.");
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnCreate api.");
        }
    }
    
    @Override
    public void onDestroyNineCqGmEn(Activity activity) {
        logger.error("sdkOnDestroy called.");
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnDestroy api.");
        }
        if (floatWindow != null) {
            // The float window is nulled so later pause and resume calls skip it; payManager is
            // destroyed but kept, so queryBillingFlow still calls into it.
            floatWindow.onDestroy();
            floatWindow = null;
        }
        if (payManager != null) {
            payManager.destroy();
        }
        FacebookHelper.getInstance().stopProfileTracking();
    }
    
    @Override
    public void onNewIntentNineCqGmEn(Activity activity, Intent intent) {
        logger.error("sdkOnNewIntent called.");
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnNewIntent api.");
        }
    }
    
    @Override
    public void onPauseNineCqGmEn(Activity activity) {
        logger.error("sdkOnPause called.");
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnPause api.");
        }
        // Pause and resume forward to the float window only while one exists, that is after init
        // and before destroy.
        if (floatWindow != null) {
            floatWindow.onPause();
        }
    }
    
    @Override
    public void onRestartNineCqGmEn(Activity activity) {
        logger.error("sdkOnRestart called.");
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnRestart api.");
        }
    }
    
    @Override
    public void onResumeNineCqGmEn(Activity activity) {
        logger.error("sdkOnResume called.");
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnResume api.");
        }
        if (floatWindow != null) {
            floatWindow.onResume();
        }
    }
    
    @Override
    public void onStartNineCqGmEn(Activity activity) {
        logger.error("sdkOnStart called.");
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnStart api.");
        }
    }
    
    @Override
    public void onStopNineCqGmEn(Activity activity) {
        logger.error("sdkOnStop called.");
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkOnStop api.");
        }
    }
    
    @Override
    // sdk 支付
    public void payNineCqGmEn(final Activity activity, final NineCqGmEnPayBean payBean, NineCqGmEnCallBack callback) {
        logger.error("sdkPay called.");
        if (activity == null || payBean == null || callback == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkPay api.");
        }
        // Same order as bind: the callback is stored, then init and login are checked, then the
        // network.
        eventCallbacks.setPayCallback(callback);
        
        if (!isInitialized()) {
            EventBus.getInstance().post(PayResult.failure(10005, "sdk not initial."));
            return;
        }
        if (!isLoggedIn()) {
            EventBus.getInstance().post(PayResult.failure(10005, "sdk not login."));
            return;
        }
        
        NetworkChecker.checkNetwork(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onSuccess() {
                // The pay flow starts only once the network check passes.
                startPayFlow(activity, payBean);
            }
            
            @Override
            public void onRetryFailed() {
                EventBus.getInstance().post(PayResult.failure(10002, "network error. please check."));
            }
        });
    }
    
    @Override
    public void queryBillingFlow(List<String> list, NineCqGmEnQueryPurchaseCallBack nineCqGmEnQueryPurchaseCallBack) {
        // Before init there is no PayManager, so the game's callback gets null product details
        // straight away.
        if (payManager != null) {
            payManager.queryProducts(list, nineCqGmEnQueryPurchaseCallBack);
        } else {
            nineCqGmEnQueryPurchaseCallBack.productDetail(null);
        }
    }
    
    @Override
    // sdk config
    public String sdkGetConfigNineCqGmEn(Activity activity) {
        logger.error("sdkGetConfig called.");
        if (activity == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkGetConfig api.");
        }
        // Returns the application-wide config as a string.
        return NineCqGmEnApplication.getSdkConfig().toString();
    }
    
    @Override
    public void submitAdjustEvent(final String eventToken, final String eventValue) {
        final AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // The value is attached as callback parameter "event" only when it is non-empty; the token
        // alone is enough to track.
        if (!TextUtils.isEmpty(eventValue)) {
            adjustEvent.addCallbackParameter("event", eventValue);
        }
        // Tracking runs on the UI thread of the current activity when one is known, and on the
        // calling thread otherwise, such as before init.
        if (currentActivity != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Adjust.trackEvent(adjustEvent);
                }
            });
        } else {
            Adjust.trackEvent(adjustEvent);
        }
    }
    
    @Override
    // sdk 数据提交
    public void submitDataNineCqGmEn(Activity activity, NineCqGmEnSubmitData data, NineCqGmEnCallBack callback) {
        logger.error("sdkSubmitInfo called.");
        // Unlike the other APIs, the callback is not checked; when it is null, results are dropped
        // by the EventCallbacks guard.
        if (activity == null || data == null) {
            throw new RuntimeException("sdk exception. param contain null, please check sdkSubmitInfo api.");
        }
        eventCallbacks.setSubmitCallback(callback);
        
        // A failed check returns before any value is copied into SdkStore.
        if (!isInitialized()) {
            EventBus.getInstance().post(SubmitResult.failure(10005, "sdk not initial."));
            return;
        }
        if (!isLoggedIn()) {
            EventBus.getInstance().post(SubmitResult.failure(10005, "sdk not login."));
            return;
        }
        
        // Each value is copied into SdkStore before the submit. A key missing from the map stores
        // null.
        HashMap<String, String> valueMap = data.toHash();
        SdkStore.setRoleId(valueMap.get(CoreQuantity.SUBMIT_ROLE_ID));
        SdkStore.setRoleName(valueMap.get(CoreQuantity.SUBMIT_ROLE_NAME));
        SdkStore.setRoleLevel(valueMap.get(CoreQuantity.SUBMIT_ROLE_LEVEL));
        SdkStore.setServerId(valueMap.get(CoreQuantity.SUBMIT_SERVER_ID));
        SdkStore.setServerName(valueMap.get(CoreQuantity.SUBMIT_SERVER_NAME));
        SdkStore.setBalance(valueMap.get(CoreQuantity.SUBMIT_BALANCE));
        SdkStore.setVip(valueMap.get(CoreQuantity.SUBMIT_VIP));
        SdkStore.setPartyName(valueMap.get(CoreQuantity.SUBMIT_PARTY_NAME));
        SdkStore.setExt(valueMap.get(CoreQuantity.SUBMIT_EXT));
        SdkStore.setCreateTime(valueMap.get(CoreQuantity.SUBMIT_CREATE_TIME));
        SdkStore.setUpTime(valueMap.get(CoreQuantity.SUBMIT_UP_TIME));
        SdkStore.setLastRoleName(valueMap.get(CoreQuantity.SUBMIT_LAST_ROLE_NAME));
        
        // Submitted after SdkStore holds the role and server values just copied.
        SubmitManager.getInstance().submitData(data);
    }
    
    @Override
    public void submitRBINineCqGmEn(Activity activity, String name, String value) {
        // No init or login check: this submits a type and free-text ext at any time, and the login
        // and init paths use it to report those steps.
        NineCqGmEnSubmitData.SubmitBuilder submitBuilder = new NineCqGmEnSubmitData.SubmitBuilder()
                .submitType(name)
                .submitExt(value);
        SubmitManager.getInstance().submitData(submitBuilder.build());
    }
    
    @Override
    public void switchAccountNineCqGmEn(final Activity activity, NineCqGmEnCallBack callback) {
        logger.error("sdkSwitchAccount called.");
        if (activity == null || callback == null) {
            throw new RuntimeException("mt sdk exception. param contain null, please check sdkSwitchAccount api.");
        }
        eventCallbacks.setSwitchCallback(callback);
        
        // Switching only needs init; unlike bind and pay it does not require a current login.
        if (!isInitialized()) {
            EventBus.getInstance().post(SwitchResult.failure(10005, "sdk not initial."));
            return;
        }
        
        NetworkChecker.checkNetwork(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onSuccess() {
                userManager.switchAccount(activity);
            }
            
            @Override
            public void onRetryFailed() {
                EventBus.getInstance().post(SwitchResult.failure(10002, "network error. please check."));
            }
        });
    }
    
    public static synchronized void setLoggedIn(boolean loggedIn) {
        SdkMain.loggedIn = loggedIn;
    }
    
    /**
     * Shared entry for both outcomes of the config download, so init continues even when the
     * config could not be fetched.
     */
    private void continueInit(Activity activity) {
        runInitFlow(activity);
    }
    
    public static Context getAppContext() {
        return appContext;
    }
    
    public static synchronized void setInitialized(boolean initialized) {
        SdkMain.initialized = initialized;
    }
    
    private void fetchConfig(final Activity activity) {
        // The config URL is built from the API host plus a fixed path.
        String url = ApiEndpoints.host + "/default/conf";
        DownloadRequest request = new DownloadRequest(url);
        HttpClient.getInstance().send(request, new callback.HttpCallbacks.ResponseCallback<String>() {
            @Override
            public void onHttpError(callback.HttpCallbacks.HttpError error) {
            }
            
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // The "data" value is turned into a string and parsed again, so both a nested
                    // object and a JSON string work.
                    JSONObject dataObj = new JSONObject(obj.get("data").toString());
                    String iv = dataObj.getString("iv");
                    String domain = dataObj.getString("domain");
                    // "iv" and "domain" are stored as the cipher IV and key; if either is missing,
                    // the catch skips both and the old values stay.
                    SdkStore.setCipherIv(iv);
                    SdkStore.setCipherKey(domain);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Continues after parsing whether or not it succeeded, as onError does below.
                continueInit(activity);
            }
            
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                continueInit(activity);
            }
            
            @Override
            public void onFinished() {
                Log.e(logTag, "onFinished: ");
            }
        });
    }
    
    private void runInitFlow(final Activity activity) {
        // Created once and reused on later inits.
        if (initFlow == null) {
            initFlow = new InitFlow();
        }
        initFlow.start(activity, new InitFlow.InitCallback() {
            @Override
            public void onComplete(String adsInfo) {
                NineCqGmEnMainSDK.getInstance().submitRBINineCqGmEn(activity, "sdkinit", "触发SDK初始化事件");
                // PayManager is set up before success is posted, so it is ready by the time the
                // game's init callback runs.
                payManager.setup(activity);
                // Carries the ads info from the flow; EventCallbacks passes it to the game's
                // onSuccess.
                EventBus.getInstance().post(InitResult.successWithAds(adsInfo));
            }
        });
    }
    
    private void startPayFlow(final Activity activity, final NineCqGmEnPayBean payBean) {
        // Created once and reused for every payment.
        if (payFlow == null) {
            payFlow = new PayProcess();
        }
        payFlow.start(activity, payBean, new PayProcess.PayCallback() {
            @Override
            public void onResult(NineCqGmEnPayBean bean) {
                // The bean handed back by the flow, not necessarily the one the game passed, is
                // what starts the purchase.
                payManager.startPay(activity, bean);
            }
        });
    }
}
