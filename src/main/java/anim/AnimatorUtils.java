package anim;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * The timing of the face animations: they ease in and out.
 */
public final class AnimatorUtils {
    private AnimatorUtils() {
    }

    /**
     * Only the interpolator changes, and each animator gets a new one of its own.
     */
    public static void setup(ValueAnimator animator) {
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
    }
}
