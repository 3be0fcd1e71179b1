// Stand-in for the VK ID Android SDK: authorization parameters; only the members this project calls.
package com.vk.id.auth;

public final class VKIDAuthParams {
    private VKIDAuthParams() {
    }

    public static final class Builder {
        public VKIDAuthParams build() {
            return new VKIDAuthParams();
        }
    }
}
