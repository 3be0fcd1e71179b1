/*
 * Lazily created singleton that starts a LINE login. setChannelId stores the channel id in
 * SdkStore, and login starts LineAuthActivity. The result arrives later as a LineAuthEvent on the
 * EventBus, not as a return value.
 */
package com.core.sdk.user.helper.line;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.core.sdk.SdkStore;
import com.core.sdk.x.utils.ToastUtils;
import com.core.sdk.x.utils.base.ResourceUtils;

public class LineAuthHelper {

    private static LineAuthHelper instance;

    /**
     * Fast path without a lock; createInstance checks again under the class lock, so concurrent
     * first calls still share one instance.
     */
    public static LineAuthHelper getInstance() {
        return instance==null? createInstance(): instance;
    }

    private LineAuthHelper(){
    }

    private static LineAuthHelper createInstance() {
        synchronized (LineAuthHelper.class) {
            if (instance == null) {
                instance = new LineAuthHelper();
            }
        }
        return instance;
    }


    public void setChannelId(String channelId) {
        SdkStore.setLineChannelId(channelId);
    }

    public void login(Activity activity){
        // A null or empty channel id shows a localized toast and returns before the activity
        // starts, so no event is posted.
        if(TextUtils.isEmpty(SdkStore.getLineChannelId())){
            ToastUtils.show("Line " + activity.getString(ResourceUtils.getStringId("kor_two_str_toast_third_login_app_id_null", activity)));
            return;
        }
        Intent intent = new Intent(activity,LineAuthActivity.class);
        activity.startActivity(intent);
    }
}
