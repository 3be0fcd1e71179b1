package com.core.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.core.sdk.view.dialog.animation.BaseDialogAnimation;

import config.DialogConfig;

/**
 * Base of the SDK's dialogs: the subclass builds its view in createView and wires it in bindView,
 * which runs right after setContentView. The chain setters return the subclass and end in show().
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context context;
    private BaseDialogAnimation animation;
    private DialogConfig config;
    private boolean dimEnabled;
    private boolean fullWidth;

    public BaseDialog(Context context, boolean cancelable) {
        super(context);
        this.context = context;
        setCancelable(cancelable);
    }

    public abstract View createView();

    public void bindView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = createView();
        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        if (fullWidth) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (dimEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        bindView();
        if (animation != null) {
            animation.start(view);
        }
    }

    @SuppressWarnings("unchecked")
    public T setAnimation(BaseDialogAnimation animation) {
        this.animation = animation;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setConfig(DialogConfig config) {
        this.config = config;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return (T) this;
    }

    public void setPosition(int gravity, int x, int y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
    }
}
