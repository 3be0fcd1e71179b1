// Stand-in for androidx.core's ActivityCompat: only the member this project calls; it forwards to
// the framework.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
