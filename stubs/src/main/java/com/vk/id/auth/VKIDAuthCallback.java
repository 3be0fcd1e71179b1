// Stand-in for the VK ID Android SDK: outcome callback of VKID.authorize.
package com.vk.id.auth;

import com.vk.id.AccessToken;
import com.vk.id.VKIDAuthFail;

public interface VKIDAuthCallback {
    void onAuth(AccessToken accessToken);

    void onFail(VKIDAuthFail fail);

    void onAuthCode(AuthCodeData data, boolean isCompletion);
}
