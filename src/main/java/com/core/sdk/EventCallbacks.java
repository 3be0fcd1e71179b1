/*
 * Relays results posted on the SDK event bus to the callbacks the game handed to SdkMain, and
 * updates shared SDK state along the way. SdkMain stores a callback through a setter, then starts
 * work or posts an early failure. The matching @Subscribe handler logs the event, drops it if no
 * callback is waiting, applies side effects such as the login flag, float ball visibility or a
 * server submit, and calls the game's onSuccess or onFail. Every handler except logout then
 * empties its slot, so each stored callback answers one request. register() must run before any
 * result is posted, or events are not delivered here.
 */
package com.core.sdk;

import annotation.Subscribe;
import android.util.Log;

import com.core.sdk.event.AdsResult;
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
import com.core.sdk.confirm.FloatBallEvent;
import com.core.sdk.net.params.OrderSearchParams;
import com.core.sdk.pay.PayManager;
import com.core.sdk.submit.SubmitManager;
import com.core.sdk.x.HttpClient;
import api.ApiResponse;
import api.error.ApiFailureException;

import nine.cqgm.en.main.NineCqGmEnCallBack;
import nine.cqgm.en.main.NineCqGmEnLogoutCallBack;
import nine.cqgm.en.main.NineCqGmEnSubmitData;

import org.json.JSONException;
import org.json.JSONObject;

/*事件回调中转*/
public class EventCallbacks {
    /**
     * Owning SDK instance; it is only tested for null before purchases are queried after login or
     * account switch.
     */
    private SdkMain sdk;
    /**
     * Each slot holds the game's callback for one pending request. The setters below overwrite it,
     * so a second request before the first result replaces the earlier callback.
     */
    private NineCqGmEnCallBack initCallback;
    private NineCqGmEnLogoutCallBack logoutCallback;
    private NineCqGmEnCallBack loginCallback;
    private NineCqGmEnCallBack switchCallback;
    private NineCqGmEnCallBack payCallback;
    private NineCqGmEnCallBack exitCallback;
    private NineCqGmEnCallBack bindCallback;
    private NineCqGmEnCallBack submitCallback;
    private NineCqGmEnCallBack adCallback;
    
    /**
     * SdkMain builds this in its constructor and chains register() onto it.
     */
    EventCallbacks(SdkMain sdk) {
        this.sdk = sdk;
    }
    
    void setLogoutCallback(NineCqGmEnLogoutCallBack logoutCallback) {
        this.logoutCallback = logoutCallback;
    }
    
    void setBindCallback(NineCqGmEnCallBack bindCallback) {
        this.bindCallback = bindCallback;
    }
    
    void setExitCallback(NineCqGmEnCallBack exitCallback) {
        this.exitCallback = exitCallback;
    }
    
    void setInitCallback(NineCqGmEnCallBack initCallback) {
        this.initCallback = initCallback;
    }
    
    void setLoginCallback(NineCqGmEnCallBack loginCallback) {
        this.loginCallback = loginCallback;
    }
    
    void setPayCallback(NineCqGmEnCallBack payCallback) {
        this.payCallback = payCallback;
    }
    
    void setSubmitCallback(NineCqGmEnCallBack submitCallback) {
        this.submitCallback = submitCallback;
    }
    
    void setSwitchCallback(NineCqGmEnCallBack switchCallback) {
        this.switchCallback = switchCallback;
    }
    
    void setAdCallback(NineCqGmEnCallBack adCallback) {
        this.adCallback = adCallback;
    }
    
    /**
     * Returns this so construction and bus subscription fit in one expression.
     */
    EventCallbacks register() {
        EventBus.getInstance().register(this);
        return this;
    }
    
    /**
     * After this, bus events stop reaching the instance and every slot is empty. Setters still
     * store callbacks, but their handlers will not run unless register() is called again.
     */
    public void unregister() {
        EventBus.getInstance().unregister(this);
        this.initCallback = null;
        this.logoutCallback = null;
        this.loginCallback = null;
        this.switchCallback = null;
        this.payCallback = null;
        this.exitCallback = null;
        this.bindCallback = null;
        this.submitCallback = null;
        this.adCallback = null;
    }
    
    @Subscribe
    public void onInitEvent(InitResult ev) {
        // The log call runs before the null guard, so events with no waiting callback are still
        // logged.
        SdkMain.logger.error("onInitEvent --> " + ev.toString());
        // A result with no waiting callback is dropped. This is why SdkMain sets the callback
        // before it posts any early failure.
        if (initCallback == null) {
            return;
        }
        // The init flow's running flag is cleared whichever way init ended, but only when a
        // callback was waiting.
        InitFlow.setRunning(false);
        if (ev.getStatus() == InitResult.SUCCESS) {
            // 初始化成功
            SdkMain.setInitialized(true);
            // The initialized flag is set before the game hears of success, so the game's
            // onSuccess can already call login or pay without getting the not-initialized failure.
            initCallback.onSuccess(ev.getAds());
        } else {
            // 初始化失败
            initCallback.onFail(ev.getCode(), ev.getMessage());
        }
        // One-shot: a second InitResult without a new initNineCqGmEn call is ignored.
        initCallback = null;
    }
    
    @Subscribe
    public void onLoginEvent(LoginResult ev) {
        SdkMain.logger.error("onLoginEvent --> " + ev.toString());
        if (loginCallback == null) {
            return;
        }
        if (ev.getStatus() == LoginResult.SUCCESS) {
            // The flag is set before the game callback runs, so isLoginSuccess called inside
            // onSuccess returns true.
            SdkMain.setLoggedIn(true);
            loginCallback.onSuccess(ev.getUserInfo());
            // A submit carrying only the SDK login type is sent after the game has been told.
            NineCqGmEnSubmitData data = new NineCqGmEnSubmitData.SubmitBuilder()
                    .submitType(CoreQuantity.SUBMIT_TYPE_SDK_LOGIN)
                    .build();
            SubmitManager.getInstance().submitData(data);
            if (sdk != null) {
                PayManager.queryPurchases(SdkMain.getCurrentActivity());
            }
        } else {
            loginCallback.onFail(ev.getLoginCode(), ev.getLoginMsg());
        }
        // These two steps run for both outcomes, so the float window switch is saved as on and the
        // ball is shown even after a failed login.
        SdkStore.saveFwSwitch(true);
        EventBus.getInstance().post(FloatBallEvent.show());
        loginCallback = null;
    }
    
    @Subscribe
    public void onSwitchEvent(SwitchResult ev) {
        SdkMain.logger.error("onSwitchEvent --> " + ev.toString());
        if (switchCallback == null) {
            return;
        }
        if (ev.getStatus() == SwitchResult.SUCCESS) {
            // Unlike login, the float switch and ball are updated only on success, and before the
            // game callback runs.
            SdkMain.setLoggedIn(true);
            SdkStore.saveFwSwitch(true);
            EventBus.getInstance().post(FloatBallEvent.show());
            switchCallback.onSuccess(ev.getUserInfo());
            if (sdk != null) {
                PayManager.queryPurchases(SdkMain.getCurrentActivity());
            }
        } else {
            switchCallback.onFail(ev.getSwitchCode(), ev.getSwitchMsg());
        }
        switchCallback = null;
    }
    
    @Subscribe
    public void onPayEvent(PayResult ev) {
        SdkMain.logger.error("onPayEvent --> " + ev.toString());
        if (payCallback == null) {
            return;
        }
        if (ev.getStatus() == PayResult.SUCCESS) {
            // The game is told first; queryPayResult then asks the server for order details
            // without waiting and reports its outcome only through SdkStore and SubmitManager.
            payCallback.onSuccess(ev.getPayInfo());
            //请求订单信息
            queryPayResult();
        } else {
            payCallback.onFail(ev.getPayCode(), ev.getPayMsg());
        }
        // The float ball is shown again for both outcomes.
        EventBus.getInstance().post(FloatBallEvent.show());
        payCallback = null;
    }
    
    /**
     * Sends an order search request; on success it stores the paid amount and sends a pay-type
     * submit tagged with the payment way.
     */
    private void queryPayResult() {
        OrderSearchParams params = new OrderSearchParams();
        HttpClient.getInstance().send(params, new callback.HttpCallbacks.ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                Log.e("TAG", "onSuccess: 是否走了成功" + result.toString());
                try {
                    // Both keys are read before anything is stored. If either is missing, the
                    // JSONException is caught and neither the amount nor the submit happens, e.g.
                    // data {"money":"4.99"} with no "pway" stores nothing.
                    JSONObject obj = new JSONObject(result.data);
                    String money = obj.getString("money");
                    String pway = obj.getString("pway");
                    //保存金额信息
                    SdkStore.setPayMoney(money);
                    SubmitManager.getInstance().submitByType(CoreQuantity.SUBMIT_TYPE_PAY, pway);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only ApiFailureException is logged; other errors pass silently.
                if (ex instanceof ApiFailureException) {
                    SdkMain.logger.error(ex.getMessage());
                }
            }
            
            @Override
            public void onHttpError(callback.HttpCallbacks.HttpError httpError) {
            }
            
            @Override
            public void onFinished() {
            }
        });
    }
    
    @Subscribe
    public void onExitEvent(ExitEvent ev) {
        SdkMain.logger.error("onExitEvent --> " + ev.toString());
        if (exitCallback == null) {
            return;
        }
        if (ev.getStatus() == ExitEvent.SUCCESS) {
            // On success the game callback runs first, then unregister() stops bus delivery and
            // empties every slot, including the logout callback.
            exitCallback.onSuccess(ev.getInfo());
            this.unregister();
        } else {
            // On cancel the float ball event goes out before the game's onFail.
            EventBus.getInstance().post(FloatBallEvent.show());
            exitCallback.onFail(ev.getCode(), ev.getMessage());
        }
        exitCallback = null;
    }
    
    @Subscribe
    public void onBindEvent(BindResult ev) {
        SdkMain.logger.error("onBindEvent --> " + ev.toString());
        if (bindCallback == null) {
            return;
        }
        if (ev.getStatus() == BindResult.SUCCESS) {
            // Bind, ad and submit results follow the same pattern: one call to the waiting
            // callback, then the slot is cleared.
            bindCallback.onSuccess(ev.getInfo());
        } else {
            bindCallback.onFail(ev.getCode(), ev.getMessage());
        }
        bindCallback = null;
    }
    
    @Subscribe
    public void onAdDataEvent(AdsResult ev) {
        SdkMain.logger.error("onAdDataEvent --> " + ev.toString());
        if (adCallback == null) {
            return;
        }
        if (ev.getStatus() == AdsResult.SUCCESS) {
            adCallback.onSuccess(ev.getInfo());
        } else {
            adCallback.onFail(ev.getCode(), ev.getMessage());
        }
        adCallback = null;
    }
    
    @Subscribe
    public void onSubmitEvent(SubmitResult ev) {
        // SdkMain does not check for a null submit callback, so when none was given this handler
        // returns at the guard below.
        SdkMain.logger.error("onSubmitEvent --> " + ev.toString());
        if (submitCallback == null) {
            return;
        }
        if (ev.getStatus() == SubmitResult.SUCCESS) {
            submitCallback.onSuccess(ev.getInfo());
        } else {
            submitCallback.onFail(ev.getCode(), ev.getMessage());
        }
        submitCallback = null;
    }
    
    @Subscribe
    public void onLogoutEvent(LogoutEvent ev) {
        SdkMain.logger.error("onLogoutEvent");
        // Logout events change login state even if the game never called logoutNineCqGmEn, as long
        // as a logout callback was set. This callback is not cleared, so every later logout event
        // reaches it.
        if (logoutCallback == null) {
            return;
        }
        // Mirrors what logoutNineCqGmEn already did, so a logout posted from elsewhere leaves the
        // same state: logged out, login dialog forced next time, float ball hidden.
        SdkMain.setLoggedIn(false);
        SdkStore.setLoginDialogForced(true);
        EventBus.getInstance().post(FloatBallEvent.hide());
        logoutCallback.onLogoutSuc();
    }
}
