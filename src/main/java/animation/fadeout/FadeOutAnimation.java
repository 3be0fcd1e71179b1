/*
 * Fades a dialog view out from opaque to fully transparent by adding one alpha animator, timed
 * with the inherited duration, to the inherited animatorSet.
 */
package animation.fadeout;

import android.animation.ObjectAnimator;
import android.view.View;

import com.core.sdk.view.dialog.animation.BaseDialogAnimation;

public class FadeOutAnimation extends BaseDialogAnimation {

    @Override
    public void setAnimation(View view) {


        ObjectAnimator fadeAnimation =
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(duration);
        animatorSet.playTogether(fadeAnimation);
    }

}
