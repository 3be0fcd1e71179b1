/*
 * Shows a non-cancellable message with OK and Cancel buttons. Each button calls the matching
 * ConfirmCallback method when one was given and then dismisses. The message is either a plain
 * String or a SpannableStringBuilder, set through one of two private constructors that are reached
 * only through the showMessage overloads. createView finds the buttons and the text view, which
 * bindView then wires and fills, so createView has to run first.
 */
package com.core.sdk.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import animation.slide.SlideUpAnimation;
import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.ResourceUtils;
import config.DialogConfig;

/**
 * Generic confirmation dialog allowing user to cancel or confirm.
 */
public class ConfirmDialog extends BaseDialog<ConfirmDialog> {

    private TextView messageView;
    private Button okButton;
    private Button cancelButton;
    private String messageString;
    private SpannableStringBuilder messageText;
    private ConfirmCallback confirmCallback;

    private ConfirmDialog(Activity activity, String message, ConfirmCallback callback) {
        super(activity, false);
        this.confirmCallback = callback;
        // Only one of messageString and messageText is set per instance and the other stays null;
        // bindView relies on this to pick which one to show.
        this.messageString = message;
    }

    private ConfirmDialog(Activity activity, SpannableStringBuilder messageText, ConfirmCallback callback) {
        super(activity, false);
        this.confirmCallback = callback;
        this.messageText = messageText;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_2"), context), null);

        okButton = (Button) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_31"), context));
        cancelButton = (Button) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_32"), context));
        messageView = (TextView) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_33"), context));

        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void bindView() {
        // Back presses and outside taps are both ignored, leaving OK and Cancel as the dialog's
        // own ways to close.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirmCallback != null) {
                    confirmCallback.onOk();
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirmCallback != null) {
                    confirmCallback.onCancel();
                }
                dismiss();
            }
        });
        // The plain string wins whenever it is non-empty. With the SpannableStringBuilder overload
        // messageString is null, so the styled text is used. With an empty String message and no
        // styled text, setText receives the null messageText.
        if(TextUtils.isEmpty(messageString)){
            messageView.setText(messageText);
        }else{
            messageView.setText(messageString);
        }

    }

    public static void showMessage(Activity activity, String message, ConfirmCallback callback) {
        new ConfirmDialog(activity, message, callback)
                .setAnimation(new SlideUpAnimation())
                .setConfig(new DialogConfig())
                .setFullWidth(true)
                .show();
    }

    public static void showMessage(Activity activity, SpannableStringBuilder message, ConfirmCallback callback) {
        new ConfirmDialog(activity, message, callback)
                .setAnimation(new SlideUpAnimation())
                .setConfig(new DialogConfig())
                .setFullWidth(true)
                .show();
    }

    /**
     * Passes a null callback, so both buttons only close the dialog.
     */
    public static void showMessage(Activity activity, String message) {
        new ConfirmDialog(activity, message, null)
                .setAnimation(new SlideUpAnimation())
                .setConfig(new DialogConfig())
                .setFullWidth(true)
                .show();
    }

    public interface ConfirmCallback {
        void onCancel();
        void onOk();
    }

}
