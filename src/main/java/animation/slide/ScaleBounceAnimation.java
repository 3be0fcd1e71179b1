/*
 * Pops a view in by fading alpha to 1 while scaling both axes from half size, past full size and
 * back, playing all three animators together.
 */
package animation.slide;

import android.animation.ObjectAnimator;
import android.view.View;

import com.core.sdk.view.dialog.animation.BaseDialogAnimation;

public class ScaleBounceAnimation extends BaseDialogAnimation {

    public ScaleBounceAnimation() {
        duration = 500;
    }

    @Override
    public void setAnimation(View view) {
        ObjectAnimator fadeAnimation =
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f);

        // Four keyframes split the run into thirds: 0.5, an overshoot to 1.05, an undershoot to
        // 0.95, then 1. Alpha is already 1 after the first third.
        ObjectAnimator scaleXAnimation =
                ObjectAnimator.ofFloat(view, "scaleX", 0.5f,  1.05f, 0.95f, 1f);

        ObjectAnimator scaleYAnimation =
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f,  1.05f, 0.95f, 1f);

        animatorSet.playTogether(fadeAnimation, scaleXAnimation, scaleYAnimation);
    }

}
