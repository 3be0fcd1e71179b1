// Stand-in for the Kakao SDK v2: SDK init; only the members this project calls. Never throws.
package com.kakao.sdk.common;

import android.content.Context;

public final class KakaoSdk {
    private static volatile String appKey;

    private KakaoSdk() {
    }

    public static void init(Context context, String appKey) {
        KakaoSdk.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
    }
}
