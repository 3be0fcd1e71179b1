package com.core.sdk.view.common;

import android.app.Activity;
import android.content.Context;

import com.core.sdk.dialog.ConfirmDialog;
import com.core.sdk.dialog.MessageDialog;

/**
 * Static shortcuts to the SDK's message dialogs: one button shows a MessageDialog, confirm/cancel a
 * ConfirmDialog. Callers pass an Activity (a dialog's context is the Activity it was made with).
 * Neither dialog can be cancelled, whatever the cancelable flag says.
 */
public class CommonDialog {

    public static void show(Context context, String message) {
        MessageDialog.showMessage((Activity) context, message);
    }

    public static void show(Context context, String message, final ButtonCallbacks.ClickListener listener) {
        MessageDialog.showMessage((Activity) context, message, new MessageDialog.MessageClickListener() {
            @Override
            public void onClicked() {
                listener.onConfirm();
            }
        });
    }

    public static void show(Context context, boolean cancelable, String message, DialogCallbacks.CancelListener listener) {
        show(context, message, cancelable, listener);
    }

    public static void show(Context context, String message, boolean cancelable, final DialogCallbacks.CancelListener listener) {
        ConfirmDialog.showMessage((Activity) context, message, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onOk() {
                listener.onConfirm();
            }
        });
    }
}
