/*
 * Requests a payment order from the server and decides from the reply how payment goes on. start
 * stores the activity, bean and callback in fields, then requestOrder sends the order with the
 * current user. Replies go to handleOrderResponse and errors to handleError. A parsed reply
 * records the order id and amount in SdkStore and on the bean, then, by state, posts a failure
 * event, opens a PayChoiceDialog, or hands the bean straight to the PayCallback. At most one
 * PayChoiceDialog is held, and it is closed whenever a reply or error arrives.
 */
package com.core.sdk.flow;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.core.sdk.SdkMain;
import com.core.sdk.SdkStore;
import com.core.sdk.dialog.MessageDialog;
import com.core.sdk.event.EventBus;
import com.core.sdk.event.PayResult;
import com.core.sdk.net.params.MbuyOrderParams;
import com.core.sdk.pay.PayChoiceDialog;
import com.core.sdk.submit.SubmitManager;
import com.core.sdk.view.common.ButtonCallbacks;
import com.core.sdk.view.common.CommonDialog;
import com.core.sdk.view.common.DialogCallbacks;
import com.core.sdk.x.HttpClient;

import api.ApiResponse;
import api.error.ApiErrorException;
import api.error.ApiFailureException;
import animation.slide.SlideUpAnimation;
import config.DialogConfig;
import callback.HttpCallbacks.HttpError;
import callback.HttpCallbacks.ResponseCallback;

import nine.cqgm.en.main.NineCqGmEnPayBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PayProcess {
    private Activity activity;
    private NineCqGmEnPayBean payBean;
    private PayCallback callback;
    private PayChoiceDialog dialog;
    /**
     * Time of the last sent request in milliseconds; 0 lets the first request through.
     */
    private long lastRequestTime = 0L;
    private String payUrl;
    
    /**
     * The fields are overwritten on each call even when the one-second guard in requestOrder then
     * drops the request. For example, a second call 500 ms after the first replaces the bean but
     * sends nothing.
     */
    public void start(Activity activity, NineCqGmEnPayBean payBean, PayCallback callback) {
        this.activity = activity;
        this.payBean = payBean;
        this.callback = callback;
        requestOrder(payBean);
    }
    
    private void requestOrder(NineCqGmEnPayBean payBean) {
        // ignore repeated requests within one second
        if (System.currentTimeMillis() - lastRequestTime < 1000L) return;
        lastRequestTime = System.currentTimeMillis();
        MbuyOrderParams params = new MbuyOrderParams(payBean, SdkStore.getCurrentUser());
        // onHttpError does nothing here; only onError leads on to handleError.
        HttpClient.getInstance().send(params, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                handleOrderResponse(response);
            }
            @Override
            public void onFinished() {}
            @Override
            public void onHttpError(HttpError error) {}
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                handleError(e);
            }
        });
    }
    
    private void handleOrderResponse(ApiResponse response) {
        dismissDialog();
        try {
            JSONObject obj = new JSONObject(response.data);
            Log.e("TAG", "dealReqSuccess: " + obj.toString());
            // getString throws when moid or money is missing, which ends in the 10004 event below,
            // and the callback is never called.
            String moid = obj.getString("moid");
            SdkStore.setOrderId(moid);
            String money = obj.getString("money");
            SdkStore.setPayMoney(money);
            payBean.setPayMoid(moid);
            payBean.setPayMMoney(money);
            // Runs before the state is checked, so the pay submission happens for every parsed
            // reply, including the failure states.
            SubmitManager.getInstance().submitPay();
            // States 2 and 0 end in a failure event plus a message. State -1 switches to choice
            // mode and may show the dialog. State 1, or any other value, hands the bean straight
            // to the callback.
            switch (response.state) {
                case 2:
                    EventBus.getInstance().post(PayResult.failure(10006, "請綁定賬號"));
                    MessageDialog.showMessage(activity, "Please bind account.");
                    break;
                case 0:
                    EventBus.getInstance().post(PayResult.failure(10002, "網絡異常，請檢查."));
                    MessageDialog.showMessage(activity, "Please check the network.");
                    break;
                case -1:
                    SdkStore.setPayChoiceMode(true);
                    // Without a tips key nothing is shown, and the callback is not called for this
                    // state.
                    if (obj.has("tips")) {
                        payUrl = obj.getString("tips");
                        // The code defaults to 1 when absent. Code 1 shows the dialog with
                        // directPay false and code 0 with true. Other codes, or empty tips, show
                        // nothing.
                        int code = obj.has("code") ? obj.getInt("code") : 1;
                        if (TextUtils.isEmpty(payUrl)) break;
                        if (code == 1) showPayDialog(Boolean.FALSE);
                        if (code == 0) showPayDialog(Boolean.TRUE);
                    }
                    break;
                case 1:
                default:
                    SdkStore.setPayChoiceMode(false);
                    callback.onResult(payBean);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            EventBus.getInstance().post(PayResult.failure(10004, "MPay parser data error."));
        }
    }
    
    /**
     * Picks a reaction by exception type. A server error posts 10001 at once and offers account
     * binding on confirm. Any other unlisted type posts 10002 with its message.
     */
    private void handleError(Throwable error) {
        dismissDialog();
        if (error instanceof ApiErrorException) {
            CommonDialog.show(SdkMain.getCurrentActivity(), ((ApiErrorException) error).getServerMsg(), true, new DialogCallbacks.CancelListener() {
                @Override
                public void onConfirm() {
                    SdkMain.bindAllAccounts();
                }
                @Override
                public void onCancel() {}
            });
            EventBus.getInstance().post(PayResult.failure(10001, ((ApiErrorException) error).getServerMsg()));
        } else if (error instanceof ApiFailureException) {
            // For ApiFailureException, 10001 is posted only when the notice is clicked.
            CommonDialog.show(SdkMain.getCurrentActivity(), ((ApiFailureException) error).getServerMsg(), new ButtonCallbacks.ClickListener() {
                @Override
                public void onConfirm() {
                    EventBus.getInstance().post(PayResult.failure(10001, ((ApiFailureException) error).getServerMsg()));
                }
            });
        } else {
            EventBus.getInstance().post(PayResult.failure(10002, error.getMessage()));
        }
    }
    
    /**
     * Closes any showing dialog first so only one PayChoiceDialog is open. It reads the payUrl
     * field, which is set just before this call.
     */
    private void showPayDialog(Boolean directPay) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
        dialog = new PayChoiceDialog(activity, payBean, SdkStore.getCurrentUser(), payUrl, directPay, callback);
        dialog.setAnimation(new SlideUpAnimation()).setConfig(new DialogConfig()).setDimEnabled(true).show();
    }
    
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
    
    /**
     * Receives the bean, now carrying the order id and amount, when the server state allows paying
     * without the choice dialog.
     */
    public interface PayCallback {
        void onResult(NineCqGmEnPayBean payBean);
    }
}
