package com.core.sdk.view.dialog.animation;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * A dialog's show animation: subclasses fill animatorSet for the given view, start() plays it.
 */
public abstract class BaseDialogAnimation {

    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    public void start(View view) {
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
