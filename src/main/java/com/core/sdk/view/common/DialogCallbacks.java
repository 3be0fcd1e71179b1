package com.core.sdk.view.common;

/**
 * Callbacks of the two-button dialogs that CommonDialog shows.
 */
public class DialogCallbacks {

    public interface CancelListener {
        void onConfirm();

        void onCancel();
    }
}
