/*
 * Slides a view in from the right by fading alpha up while translationX moves from a
 * density-scaled positive offset to 0 with a small bounce.
 */
package animation.slide;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

import com.core.sdk.view.dialog.animation.BaseDialogAnimation;

public class SlideRightAnimation extends BaseDialogAnimation {
    public SlideRightAnimation() {
        duration = 500;
    }

    @Override
    public void setAnimation(View target) {
        DisplayMetrics metrics = target.getContext().getResources().getDisplayMetrics();

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f, 1f, 1f);
        // This mirrors the left slide with every sign flipped: at density 2 the view starts at 500
        // px, passes -30 and 10, and ends at 0.
        ObjectAnimator animatorTrans = ObjectAnimator.ofFloat(target, "translationX",
                250f * metrics.density, -30f, 10f, 0f);

        super.animatorSet.playTogether(animatorAlpha, animatorTrans);
    }
}
