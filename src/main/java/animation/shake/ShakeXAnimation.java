/*
 * Shakes a view sideways by adding one translationX animator with a five-cycle sine interpolator
 * to the inherited animatorSet; the constructor sets the inherited duration to 1000.
 */
package animation.shake;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

import com.core.sdk.view.dialog.animation.BaseDialogAnimation;

public class ShakeXAnimation extends BaseDialogAnimation {
    public ShakeXAnimation() {
        duration = 1000;
    }

    @Override
    public void setAnimation(View view) {
        ObjectAnimator shakeAnimator =
                ObjectAnimator.ofFloat(view, "translationX", -10f, 10f);
        // CycleInterpolator(5) makes the fraction swing between -1 and 1 five times, so the value
        // -10 + 20 × fraction moves between -30 and 10 pixels.
        shakeAnimator.setInterpolator(new CycleInterpolator(5));
        animatorSet.playTogether(shakeAnimator);
    }
}
