package anim;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * The timing that the looping wave and dot animations share: an even pace, so a repeat
 * starts without a jump in speed.
 */
public final class AnimatorDefaults {
    private AnimatorDefaults() {
    }

    /**
     * Only the interpolator is set here; the caller's animator keeps its own duration and repeat
     * settings.
     */
    public static void apply(ValueAnimator animator) {
        animator.setInterpolator(new LinearInterpolator());
    }
}
