package com.core.sdk.view.common;

/**
 * Callbacks of CommonDialog's buttons: ClickListener for the one-button notice, CommonCancelCallback
 * for the confirm/cancel form.
 */
public class ButtonCallbacks {

    public interface ClickListener {
        void onConfirm();
    }

    public interface CommonCancelCallback extends DialogCallbacks.CancelListener {
    }
}
