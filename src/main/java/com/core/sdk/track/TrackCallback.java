/*
 * Handles the order-search reply for one TrackTask. A reply holding money and pway stores the
 * amount, sends a pay submission through SubmitManager and stops the task's Handler. Any failure,
 * including a malformed body, counts an attempt and reposts the same action through RetryRunnable
 * until RetryPolicy refuses.
 */
package com.core.sdk.track;

import com.core.sdk.CoreQuantity;
import com.core.sdk.SdkMain;
import com.core.sdk.SdkStore;
import com.core.sdk.submit.SubmitManager;

import api.ApiResponse;
import api.error.ApiFailureException;
import callback.HttpCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

class TrackCallback implements HttpCallbacks.ResponseCallback<ApiResponse> {

    final TrackTask trackTask;
    final String action;

    TrackCallback(TrackTask task, String action) {
        this.trackTask = task;
        this.action = action;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        try {
            JSONObject object = new JSONObject(response.data);
            String money = object.getString("money");
            String payWay = object.getString("pway");

            SdkStore.setPayMoney(money);
            SubmitManager.getInstance().submitByType(CoreQuantity.SUBMIT_TYPE_PAY,payWay);
            // Clearing and nulling the Handler drops pending retries, and the null check in
            // onError then schedules no more.
            trackTask.handler.removeCallbacksAndMessages(null);
            trackTask.handler = null;
        } catch (JSONException e) {
            // A malformed body or a missing key counts as a failed attempt.
            e.printStackTrace();
            onError(e, true);
        }
    }

    @Override
    public void onHttpError(HttpCallbacks.HttpError error) {

    }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        if (e instanceof ApiFailureException) {
            SdkMain.logger.error(e.getMessage());
        }

        // attemptCount starts at 0 with a limit of 3: failures take it to 1 and 2, retrying each
        // time, then to 3, which stops, so at most three requests are sent.
        trackTask.attemptCount++;
        if (RetryPolicy.canRetry(trackTask.attemptCount)) {
            // retry the request after 20 seconds
            if (trackTask.handler != null) {
                trackTask.handler.postDelayed(new RetryRunnable(this), 20000);
            }
        } else {
            trackTask.handler.removeCallbacksAndMessages(null);
            trackTask.handler = null;
        }
    }

    @Override
    public void onFinished() {

    }
}
