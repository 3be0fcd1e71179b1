/*
 * Runs VK ID sign-in for the SDK and reports the result as AuthEvent instances posted on the
 * shared EventBus. init sets up VKID and turns on its logging. login checks the SDK's VK switch,
 * then asks VKID to authorize with this object as the callback. onAuth packs the returned token
 * data into a VkProfile for a success event. onFail posts a failure event carrying the error
 * description, and onAuthCode posts nothing.
 */
package com.core.sdk.user.helper.vk;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.core.sdk.SdkStore;
import com.core.sdk.event.EventBus;
import com.core.sdk.x.utils.ToastUtils;
import com.core.sdk.x.utils.base.ResourceUtils;
import com.vk.id.AccessToken;
import com.vk.id.VKID;
import com.vk.id.VKIDAuthFail;
import com.vk.id.auth.AuthCodeData;
import com.vk.id.auth.VKIDAuthCallback;
import com.vk.id.auth.VKIDAuthParams;

public class VkAuthManager implements VKIDAuthCallback {
    private static VkAuthManager instance;

    private VkAuthManager() {
    }

    private static VkAuthManager getOrCreateInstance() {
        synchronized (VkAuthManager.class) {
            if (instance == null) {
                instance = new VkAuthManager();
            }
            return instance;
        }
    }

    public static VkAuthManager getInstance() {
        // The field is read without locking first. getOrCreateInstance takes the class lock and
        // creates the instance only while it is still null, so first calls made at the same time
        // share one instance.
        return instance == null ? getOrCreateInstance() : instance;
    }

    public void init(Context context) {
        VKID.Companion.init(context);
        VKID.Companion.setLogsEnabled(true);
    }

    public void login(Activity activity) {
        // When VK login is off, only a toast is shown and no AuthEvent is posted.
        if (!SdkStore.isVkEnabled()) {
            String vkTitle = "VK " + activity.getString(ResourceUtils.getStringId("kor_two_str_toast_third_login_app_id_null", activity));
            ToastUtils.show(vkTitle);
            return;
        }
        VKIDAuthParams authParams = new VKIDAuthParams.Builder().build();
        // The cast requires the activity to be a LifecycleOwner. Any other activity makes this
        // line throw a ClassCastException.
        VKID.Companion.getInstance().authorize((LifecycleOwner) activity, this, authParams);
    }

    @Override
    public void onAuth(AccessToken accessToken) {
        // The ID token goes into the profile's email field, and getUserID() becomes a String by
        // appending an empty string.
        VkProfile vkProfile = new VkProfile.Builder()
                .withEmail(accessToken.getIdToken())
                .withUid(accessToken.getUserID() + "")
                .withAccessToken(accessToken.getToken())
                .build();
        EventBus.getInstance().post(new AuthEvent(AuthEvent.TYPE_SUCCESS, vkProfile));
    }

    @Override
    public void onFail(VKIDAuthFail vkidAuthFail) {
        String vkFailTitle = "授权失败 fail = " + vkidAuthFail.getDescription();
        EventBus.getInstance().post(new AuthEvent(AuthEvent.TYPE_FAIL, vkFailTitle));
    }

    @Override
    public void onAuthCode(AuthCodeData authCodeData, boolean b) {

    }
}
