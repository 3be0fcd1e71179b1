/*
 * Shows a two-button prompt that back presses and outside taps cannot close, so the user has to
 * pick one of the two choices. show is the only way to build it. createView finds both buttons,
 * and bindView uses them, so bindView must run after createView. Each button calls its
 * ChoiceCallback method when a callback was given and then dismisses.
 */
package com.core.sdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import animation.slide.SlideUpAnimation;
import com.core.sdk.view.dialog.BaseDialog;
import com.core.sdk.x.utils.ResourceManager;
import com.core.sdk.x.utils.base.ResourceUtils;
import config.DialogConfig;

public class ChoiceDialog extends BaseDialog<ChoiceDialog> {

    private Button secondChoiceButton;
    private Button firstChoiceButton;

    private ChoiceCallback choiceCallback;

    /**
     * A null callback is allowed; both buttons then only close the dialog.
     */
    private ChoiceDialog(Activity activity, ChoiceCallback callback) {
        super(activity, false);
        this.choiceCallback = callback;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(ResourceManager.getInstance().getLayoutName("l_3"), context), null);

        firstChoiceButton = (Button) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_34"), context));
        // id_34 is bound as the first choice and id_35 as the second; swapping them swaps which
        // callback method each button fires.
        secondChoiceButton = (Button) view.findViewById(ResourceUtils.getId(ResourceManager.getInstance().getIdName("id_35"), context));

        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void bindView() {
        // Both touch-outside and back cancelling are turned off, leaving the two buttons as the
        // dialog's own ways to close.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        secondChoiceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (choiceCallback != null) {
                    choiceCallback.onSecondChoice();
                }
                dismiss();
            }
        });

        firstChoiceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (choiceCallback != null) {
                    choiceCallback.onFirstChoice();
                }
                dismiss();
            }
        });
    }

    public static void show(Activity activity, ChoiceCallback callback) {
        new ChoiceDialog(activity, callback)
                .setAnimation(new SlideUpAnimation())
                .setConfig(new DialogConfig())
                .setFullWidth(true)
                .show();
    }

    public interface ChoiceCallback {
        void onFirstChoice();
        void onSecondChoice();
    }

}
