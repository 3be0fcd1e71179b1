// Stand-in for the Kakao SDK v2: Utility object (Kotlin object shape, INSTANCE); only the member
// this project calls. getKeyHash answers "" when the app has no signing certificate; it never throws.
package com.kakao.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public final class Utility {
    public static final Utility INSTANCE = new Utility();

    private Utility() {
    }

    // Base64 (no wrap) of the SHA-1 of the app's first signing certificate.
    public String getKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            Signature[] signers = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            if (signers == null || signers.length == 0) {
                return "";
            }
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            return Base64.encodeToString(sha1.digest(signers[0].toByteArray()), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
