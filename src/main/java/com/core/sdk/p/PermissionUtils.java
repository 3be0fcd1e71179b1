/*
 * Checks each storage permission against the application context and sorts them into granted and
 * denied lists. It then reports success at once or hands the decision to the caller's prompt. The
 * fluent setters only store the prompt and callback that request() uses later, so both must be set
 * before request() is called.
 */
package com.core.sdk.p;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.core.sdk.SdkMain;
import com.core.sdk.x.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a permission group: permission(group) builds, rationale(prompt) sets the prompt shown
 * before asking, callback(callback) the result callback, request() runs it. The storage group is the only one asked for. When all are held
 * the callback hears them granted at once; otherwise the prompt decides: confirm requests the
 * missing ones from the current activity (the answer goes to that activity, as with
 * LoginDialog.requestStoragePermission), cancel reports them denied.
 */
public class PermissionUtils {

    /**
     * The fixed list that request() checks on every call.
     */
    private final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private RationalePrompt prompt;
    private Callback callback;

    public static PermissionUtils permission(String permissionGroup) {
        return new PermissionUtils();
    }

    public PermissionUtils rationale(RationalePrompt prompt) {
        this.prompt = prompt;
        return this;
    }

    public PermissionUtils callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // The check runs through the application context, so no activity is needed unless
            // something is missing.
            if (ContextHolder.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // When both are held, onGranted receives both names and the prompt is never shown.
        if (denied.isEmpty()) {
            callback.onGranted(granted);
            return;
        }
        prompt.show(new RationalePrompt.Answer() {
            @Override
            public void onAnswer(boolean confirmed) {
                if (confirmed) {
                    Activity activity = SdkMain.getCurrentActivity();
                    // The request is made from whichever activity is current when the user
                    // confirms, not when request() was called. No callback is invoked on this
                    // path.
                    activity.requestPermissions(denied.toArray(new String[0]), 2);
                } else {
                    // On cancel, the missing permissions are reported as denied, and deniedForever
                    // is always an empty list.
                    callback.onDenied(denied, new ArrayList<String>());
                }
            }
        });
    }

    public interface RationalePrompt {
        void show(Answer result);

        interface Answer {
            void onAnswer(boolean confirmed);
        }
    }

    public interface Callback {
        void onGranted(List<String> granted);

        void onDenied(List<String> denied, List<String> deniedForever);
    }
}
