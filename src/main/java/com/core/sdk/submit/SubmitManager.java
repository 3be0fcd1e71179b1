/*
 * Reports game lifecycle submissions to the server and mirrors selected ones to Adjust, publishing
 * each outcome as a SubmitResult on the EventBus. One shared instance is reached through
 * getInstance, and every request goes through HttpClient with an anonymous callback. submitPay and
 * submitByType send ThirdPartyStatisticsParams and fire an Adjust event only when the reply has
 * state 1 and a push flag of "1". submitData sends SubmitParams, and its reply can open a store
 * page or a notice web dialog, held in the shared dialog field, instead of posting a result.
 */
package com.core.sdk.submit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.core.sdk.CoreQuantity;
import com.core.sdk.SdkMain;
import com.core.sdk.SdkStore;
import com.core.sdk.dialog.NoticeWebDialog;
import com.core.sdk.event.EventBus;
import com.core.sdk.event.SubmitResult;
import com.core.sdk.net.params.SubmitParams;
import com.core.sdk.net.params.ThirdPartyStatisticsParams;
import com.core.sdk.net.params.UrlBuilder;
import com.core.sdk.x.HttpClient;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Objects;

import api.ApiResponse;
import callback.HttpCallbacks;
import nine.cqgm.en.main.NineCqGmEnSubmitData;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitManager {

    private AppEventsLogger appEventsLogger;
    private AdjustEvent adjustEvent;
    /**
     * Tags the fixed Adjust event with the device id as its order id.
     */
    private void trackOrderEvent() {
        AdjustEvent adjustEvent = new AdjustEvent("7ug9qm");
        adjustEvent.setOrderId(SdkStore.getDeviceId());
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation guarantees the instance is created once even across threads.
     */
    private static class InstanceHolder {
        private static final SubmitManager instance = new SubmitManager();
    }

    public static SubmitManager getInstance() {
        return SubmitManager.InstanceHolder.instance;
    }

    /**
     * Last notice dialog opened by submitData, kept so the next notice can dismiss it before
     * showing a new one.
     */
    private NoticeWebDialog dialog;
    /**
     * The outcome goes to the EventBus as a SubmitResult rather than back to the caller.
     */
    public void submitPay() {
        ThirdPartyStatisticsParams pay = new ThirdPartyStatisticsParams(CoreQuantity.SUBMIT_TYPE_PAY);
        HttpClient.getInstance().send(pay, new HttpCallbacks.ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // State 0 is reported as failure 10001 and skips Adjust tracking entirely.
                if (response.state == 0) {
                    EventBus.getInstance().post(SubmitResult.failure(10001, "result data is null."));

                } else {
                    String data = response.data;
                    if (response.state == 1) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);

                            // optString returns an empty string for a missing key, so only an
                            // explicit "1" fires the Adjust pay event.
                            if ("1".equals(jsonObject.optString("push"))) {

                                BigDecimal bigDecimal = new BigDecimal(SdkStore.getPayMoney());
                                Adjust.trackEvent(new AdjustEvent("yhixaz"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Success is posted for every non-zero state, including states other than 1
                    // and replies whose data fails to parse.
                    EventBus.getInstance().post(SubmitResult.success());

                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback
            ) {
                // Transport or callback failures map to code 2; HTTP errors go to onHttpError,
                // which posts nothing.
                EventBus.getInstance().post(SubmitResult.failure(2, "third-party submit fail"));
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onHttpError(HttpCallbacks.HttpError error
            ) {

            }
        });
    }

    /**
     * Fires the fixed Adjust registration event; submitByType calls it for the register type.
     */
    public void trackRegisterEvent() {

        AdjustEvent adjustEvent = new AdjustEvent("j1brsp");
        Log.e("TAG", "logRegEvent: 上报Adjust 注册事件 ");
        Adjust.trackEvent(adjustEvent);

    }

    /**
     * Fires the fixed Adjust role-creation event; submitData calls it before sending a create
     * submission.
     */
    public void trackCreateEvent() {

        AdjustEvent adjustEvent = new AdjustEvent("ywuoqg");
        Log.e("TAG", "logRegEvent: 上报Adjust 创角事件 ");
        Adjust.trackEvent(adjustEvent);

    }


    private SubmitManager() {

    }

    /**
     * Objects.equals tolerates a null submit type, which just skips the create event; that event
     * is sent before, and regardless of, the server reply.
     */
    public void submitData(NineCqGmEnSubmitData info) {

        if (Objects.equals(info.getSubmitType(), CoreQuantity.SUBMIT_TYPE_CREATE)) {

            trackCreateEvent();

        }

        SubmitParams submitParams = new SubmitParams(info);
        HttpClient.getInstance().send(submitParams, new HttpCallbacks.ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                String data = response.data;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A pkg key opens that package's store page, trying the market scheme first
                    // and the web store URL when no app handles market links.
                    if (jsonObject.has("pkg")) {
                        String href = jsonObject.getString("pkg");
                        try {
                            SdkMain.getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + href)));
                        } catch (ActivityNotFoundException e) {
                            SdkMain.getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + href)));

                        }
                    }
                    System.out.println("data =" + data);
                    // UrlBuilder's result only decides whether a dialog appears; the dialog itself
                    // loads the raw nurl value.
                    if (jsonObject.has("nurl")) {
                        String url = jsonObject.getString("nurl");
                        String value = UrlBuilder.buildUrl(jsonObject.getString("nurl"), true);
                        if (!TextUtils.isEmpty(value)) {
                            // An earlier notice still on screen is dismissed first, so two notices
                            // never stack.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            dialog = null;
                            dialog = new NoticeWebDialog(SdkMain.getCurrentActivity(), url, new NoticeWebDialog.WebDialogCloseListener() {
                                @Override
                                public void onClosed() {

                                }
                            });
                            dialog.show();
                            // Showing a notice returns before the state check, so no SubmitResult
                            // is posted for this submission.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // Data that is not a JSON object skips pkg and nurl handling and falls through
                    // to the state check.
                    e.printStackTrace();
                }
                // Reached when no notice was shown: state 0 posts failure 10001 and any other
                // state posts success, even after a store page was opened.
                if (response.state == 0) {
                    EventBus.getInstance().post(SubmitResult.failure(10001, "result data is null."));
                } else {
                    EventBus.getInstance().post(SubmitResult.success());

                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback
            ) {
                EventBus.getInstance().post(SubmitResult.failure(2, "submit fail"));
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onHttpError(HttpCallbacks.HttpError error
            ) {

            }
        });
    }

    /**
     * Result posting matches submitPay: failure 10001 for state 0, success for any other state,
     * code 2 on error.
     */
    public void submitByType(String submitType, String data
    ) {
        ThirdPartyStatisticsParams params = new ThirdPartyStatisticsParams(submitType);
        HttpClient.getInstance().send(params, new HttpCallbacks.ResponseCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.state == 0) {
                    EventBus.getInstance().post(SubmitResult.failure(10001, "result data is null."));

                } else {
                    String data = response.data;
                    if (response.state == 1) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);

                            if ("1".equals(jsonObject.optString("push"))) {

                                // submitType is dereferenced here, so it must be non-null whenever
                                // the reply carries push "1"; a type matching none of the branches
                                // fires nothing.
                                if (submitType.equals(CoreQuantity.SUBMIT_TYPE_LOGIN)) {

                                    Log.e("TAG", "onSuccess:doRdSubmit->登录事件 ");

                                    trackLoginEvent();

                                } else if (submitType.equals(CoreQuantity.SUBMIT_TYPE_REG)) {

                                    trackRegisterEvent();
                                    Log.e("TAG", "onSuccess:doRdSubmit->注册事件 ");
                                } else if (submitType.equals(CoreQuantity.SUBMIT_TYPE_PAY)) {

                                    Log.e("TAG", "onSuccess:doRdSubmit->支付事件 ");

                                    trackPayEvent();


                                } else if (submitType.equals(CoreQuantity.SUBMIT_TYPE_ACTIVE)) {
                                    // activation is not tracked
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    EventBus.getInstance().post(SubmitResult.success());

                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback
            ) {
                EventBus.getInstance().post(SubmitResult.failure(2, "third-party submit fail"));
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onHttpError(HttpCallbacks.HttpError error
            ) {

            }
        });
    }

    /**
     * Fires the fixed Adjust login event; submitByType calls it for the login type.
     */
    public void trackLoginEvent() {

        AdjustEvent adjustEvent = new AdjustEvent("jtd857");
        Log.e("TAG", "logRegEvent: 上报Adjust 登录事件 ");
        Adjust.trackEvent(adjustEvent);

    }

    public void trackPayEvent() {
    }
}
