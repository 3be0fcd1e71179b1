/*
 * Shows a message dialog with a single confirm button that cannot be cancelled. It is built only
 * through the static showMessage helpers, which construct it, attach a slide-up animation, a
 * default config and dimming, then show it. The base dialog calls createView to inflate the layout
 * and find the button and text view, and bindView to wire the button and fill in the text.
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

public class MessageDialog extends BaseDialog<MessageDialog> {

    private Button confirmButton;
    private MessageClickListener clickListener;
    /**
     * Only one of message or spannableMessage is set, depending on which private constructor ran;
     * the other stays null.
     */
    private String            message;
    private SpannableStringBuilder spannableMessage;
    private TextView          messageText;

    private MessageDialog(Activity context, String message, MessageClickListener clickListener) {
        super(context, false);

        this.clickListener = clickListener;
        this.message       = message;
    }

    @Override
    public void bindView() {
        // Touch-outside and back-key cancelling are both turned off, so the confirm button is the
        // only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional because the first showMessage overload passes null; the
                // dialog still dismisses itself after this check.
                if (MessageDialog.this.clickListener != null) {
                    MessageDialog.this.clickListener.onClicked();
                }
                MessageDialog.this.dismiss();
            }
        });

        // An empty or null message means the spannable constructor was used, so its styled text is
        // shown instead. A dialog built with an empty plain string therefore shows no text.
        if (TextUtils.isEmpty(message)) {
            this.messageText.setText(spannableMessage);
        } else {
            this.messageText.setText(message);
        }
    }

    @Override
    public View createView() {
        // Layout and view ids are looked up by name at runtime through ResourceManager and
        // ResourceUtils, not through generated R constants.
        View view = LayoutInflater.from(this.context).inflate(ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_4"), this.context),
                null);

        confirmButton = (Button) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_36"), this.context));
        messageText   = (TextView) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_37"), this.context));

        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private MessageDialog(Activity context, SpannableStringBuilder spannableMessage, MessageClickListener clickListener) {
        super(context, false);
        this.clickListener    = clickListener;
        this.spannableMessage = spannableMessage;
    }


    public interface MessageClickListener {
        void onClicked();
    }

    /**
     * This variant has no click listener, so the button only dismisses the dialog.
     */
    public static void showMessage(Activity context, String message) {
        new MessageDialog(context, message, null).setAnimation(new SlideUpAnimation()).setConfig(new
                DialogConfig()).setDimEnabled(true).show();
    }

    public static void showMessage(Activity context, String message, MessageClickListener clickListener) {
        new MessageDialog(context, message, clickListener).setAnimation(new SlideUpAnimation()).setConfig(new
                DialogConfig()).setDimEnabled(true).show();
    }


    public static void showMessage(Activity context, SpannableStringBuilder spannableMessage, MessageClickListener
            clickListener) {
        new MessageDialog(context, spannableMessage, clickListener).setAnimation(new SlideUpAnimation())
                .setConfig(new DialogConfig())
                .setDimEnabled(true)
                .show();

    }

}
