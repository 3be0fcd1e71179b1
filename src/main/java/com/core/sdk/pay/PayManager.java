/*
 * Places an order with the game server and hands the returned product id and uuid to
 * GoogleBillingHelper to start the Play purchase. The helper lives in a static field, so the
 * constructor must run before setup, queryPurchases, startPay or queryProducts. A later
 * construction replaces the helper that the static queryPurchases uses. Order errors and
 * unreadable order data are posted on EventBus as PayResult failures with numeric codes.
 */
package com.core.sdk.pay;

import android.app.Activity;
import android.content.Context;

import com.core.sdk.SdkStore;
import com.core.sdk.event.EventBus;
import com.core.sdk.event.PayResult;
import com.core.sdk.log.logger.Logger;
import com.core.sdk.net.params.SbuyOrderParams;
import com.core.sdk.pay.google.GoogleBillingHelper;
import com.core.sdk.x.HttpClient;

import java.util.List;

import nine.cqgm.en.main.NineCqGmEnPayBean;
import nine.cqgm.en.main.NineCqGmEnQueryPurchaseCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiResponse;
import api.error.ApiFailureException;
import callback.HttpCallbacks.HttpError;
import callback.HttpCallbacks.ResponseCallback;

public class PayManager {



    private static final String TAG = "TPay";
    public static final String PAY_CHANNEL = "google";
    private Context context;
    private Activity activity;
    private static GoogleBillingHelper googleBilling;

    public PayManager(Activity activity) {
        this.context = activity;
        googleBilling = new GoogleBillingHelper(activity);
    }

    /**
     * The activity argument is unused; setup only asks the helper to build and connect its
     * BillingClient.
     */
    public void setup(Activity activity) {
        googleBilling.startSetup();
    }

    public static void log(String msg) {
        Logger.error(TAG + " --> " + msg);
    }
    public static  void queryPurchases(Activity activity) {
        googleBilling.queryPurchases();
    }

    public void startPay(Activity activity, NineCqGmEnPayBean payBean) {
        // The activity is stored because the order reply arrives later in a callback and is passed
        // on to the billing flow from there.
        this.activity = activity;
        // http请求下单
        SbuyOrderParams params = new SbuyOrderParams(payBean, SdkStore.getCurrentUser(), PAY_CHANNEL);
        HttpClient.getInstance().send(params, new ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                handleOrderResponse(response);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                handleError(error);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onHttpError(HttpError error) {

            }
        });
    }

    private void handleError(Throwable error) {
        // A server-side rejection posts the server message under code 10001, and any other
        // throwable posts its own message under 10002.
        if (error instanceof ApiFailureException) {
            EventBus.getInstance().post(PayResult.failure(10001, ((ApiFailureException) error).getServerMsg()));
        } else {
            EventBus.getInstance().post(PayResult.failure(10002, error.getMessage()));
        }
    }


    private void handleOrderResponse(ApiResponse response) {
        try {
            // The order data must be a JSON string holding productid and uuid. Bad JSON or a
            // missing key posts code 10004 instead of launching the flow.
            JSONObject dataJson = new JSONObject(response.data);
            String sku = dataJson.getString("productid");
            String uuid = dataJson.getString("uuid");
            googleBilling.launchBillingFlow(activity,sku, uuid);
        } catch (JSONException e) {
            e.printStackTrace();
            EventBus.getInstance().post(PayResult.failure(10004, "SPay parser data error."));
        }
    }

    public void destroy() {
        if (googleBilling != null) {
            googleBilling.destroy();
        }
    }

    /**
     * When no helper exists, the callback is answered at once with null rather than a map.
     */
    public void queryProducts(List<String> productIds, NineCqGmEnQueryPurchaseCallBack callBack) {
        if(googleBilling != null) {
            googleBilling.queryProducts(productIds, callBack);
        } else {
            callBack.productDetail(null);
        }
    }
}
