package com.core.sdk.p;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.core.sdk.SdkMain;
import com.core.sdk.x.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a permission group: b(group) builds, a(c_2) sets the prompt shown before asking, a(b_2)
 * the result callback, h() runs it. The storage group is the only one asked for. When all are held
 * the callback hears them granted at once; otherwise the prompt decides: confirm requests the
 * missing ones from the current activity (the answer goes to that activity, as with
 * LoginDialog.requestStoragePermission), cancel reports them denied.
 */
public class PermissionUtils {

    private final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private c_2 prompt;
    private b_2 callback;

    public static PermissionUtils b(String permissionGroup) {
        return new PermissionUtils();
    }

    public PermissionUtils a(c_2 prompt) {
        this.prompt = prompt;
        return this;
    }

    public PermissionUtils a(b_2 callback) {
        this.callback = callback;
        return this;
    }

    public void h() {
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextHolder.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.a(granted);
            return;
        }
        prompt.a(new c_2.a_2() {
            @Override
            public void a(boolean confirmed) {
                if (confirmed) {
                    Activity activity = SdkMain.getCurrentActivity();
                    activity.requestPermissions(denied.toArray(new String[0]), 2);
                } else {
                    callback.a(denied, new ArrayList<String>());
                }
            }
        });
    }

    public interface c_2 {
        void a(a_2 result);

        interface a_2 {
            void a(boolean confirmed);
        }
    }

    public interface b_2 {
        void a(List<String> granted);

        void a(List<String> denied, List<String> deniedForever);
    }
}
