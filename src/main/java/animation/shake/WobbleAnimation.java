package animation.shake;

import android.animation.ObjectAnimator;
import android.view.View;

import com.core.sdk.view.dialog.animation.BaseDialogAnimation;

/**
 * Wobbles a view by rotating it through shrinking swings of 10, 6 and 3 degrees each way and back
 * to 0. An alpha animator holds opacity at 1 while both play together.
 */
public class WobbleAnimation extends BaseDialogAnimation {
    public WobbleAnimation() {
        duration = 1000;
    }

    @Override
    public void setAnimation(View view) {
        ObjectAnimator alphaAnimation =
                ObjectAnimator.ofFloat(view, "alpha", 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);

        // Eight values give seven equal slices of the run, so each swing takes one seventh of the
        // time.
        ObjectAnimator rotationAnimation =
                ObjectAnimator.ofFloat(view, "rotation", 0f, 10f, -10f, 6f, -6f, 3f, -3f, 0f);

        animatorSet.playTogether(alphaAnimation, rotationAnimation);
    }
}
