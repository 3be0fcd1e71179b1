/*
 * Raises a view into place from below by fading alpha up while translationY moves from a
 * density-scaled positive offset to 0 with a small bounce.
 */
package animation.slide;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

import com.core.sdk.view.dialog.animation.BaseDialogAnimation;

public class SlideUpAnimation extends BaseDialogAnimation {
    public SlideUpAnimation() {
        duration = 500;
    }

    @Override
    public void setAnimation(View view) {
        DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();

        ObjectAnimator alphaAnimation =
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f);

        // A positive translationY starts the view below its place. At density 1.5 that is 375 px
        // before it passes -30 and 10 and settles at 0.
        ObjectAnimator slideAnimation =
                ObjectAnimator.ofFloat(view, "translationY", 250f * displayMetrics.density, -30f, 10f, 0f);

        animatorSet.playTogether(alphaAnimation, slideAnimation);
    }
}
