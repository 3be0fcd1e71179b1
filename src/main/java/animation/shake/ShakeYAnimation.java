/*
 * Shakes a view vertically by adding one translationY animator with a two-cycle sine interpolator
 * to the inherited animatorSet; the constructor sets the inherited duration to 300.
 */
package animation.shake;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

import com.core.sdk.view.dialog.animation.BaseDialogAnimation;

public class ShakeYAnimation extends BaseDialogAnimation {
    public ShakeYAnimation() {
        duration = 300;
    }

    @Override
    public void setAnimation(View view) {
        ObjectAnimator shakeAnimator =
                ObjectAnimator.ofFloat(view, "translationY", -10f, 10f);
        // With two cycles the fraction swings between -1 and 1 twice, so translationY moves
        // through -10 + 20 × fraction, between -30 and 10 pixels.
        shakeAnimator.setInterpolator(new CycleInterpolator(2));
        animatorSet.playTogether(shakeAnimator);
    }
}
