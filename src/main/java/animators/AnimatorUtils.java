package animators;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * The timing of the spinning and rising-note animations: an even pace, so each turn joins the next.
 */
public final class AnimatorUtils {
    private AnimatorUtils() {
    }

    /**
     * Linear timing keeps each repeated turn at one speed across the restart point.
     */
    public static void configure(ValueAnimator animator) {
        animator.setInterpolator(new LinearInterpolator());
    }
}
