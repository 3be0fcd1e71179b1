/*
 * Holds the request code, result code, returned Intent and receiving Activity of one activity
 * result. The constructor sets all four once and the getters only read them, so the Intent is
 * whatever the caller passed, null included.
 */
package com.core.sdk.event;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity 返回结果
 */
public class ActivityResult {

    private int requestCode;   //请求码
    private int resultCode;    //结果码
    private Intent intent;     //传递的意图对象
    private Activity activity;

    public ActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = data;
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
