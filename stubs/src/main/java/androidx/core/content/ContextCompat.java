// Stand-in for androidx.core's ContextCompat: only the member this project calls; it forwards to
// the framework.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

import java.util.Objects;

public class ContextCompat {
    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        Objects.requireNonNull(permission, "permission must be non-null");
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
