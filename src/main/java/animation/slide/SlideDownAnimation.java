/*
 * Drops a view in from above by fading alpha up while translationY moves from a density-scaled
 * offset to 0 with a small bounce, both played together.
 */
package animation.slide;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

import com.core.sdk.view.dialog.animation.BaseDialogAnimation;

public class SlideDownAnimation extends BaseDialogAnimation {

    public SlideDownAnimation() {
        duration = 500;
    }

    @Override
    public void setAnimation(View view) {
        DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();

        ObjectAnimator alphaAnimation =
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f, 1f);

        // Only the start offset is scaled: at density 2, -250 becomes -500 px, while 30, -10 and 0
        // stay plain pixels for the bounce.
        ObjectAnimator slideAnimation =
                ObjectAnimator.ofFloat(view, "translationY", -250f * displayMetrics.density, 30f, -10f, 0f);

        animatorSet.playTogether(alphaAnimation, slideAnimation);
    }

}
