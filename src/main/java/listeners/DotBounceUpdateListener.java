package listeners;

import android.animation.ValueAnimator;

import com.elleno.download.view.BouncingDotsAnimationView;

/**
 * Lifts one dot by its animator's value (0 at rest, 1 at the top) and redraws.
 */
public class DotBounceUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final BouncingDotsAnimationView view;
    private final int index;

    public DotBounceUpdateListener(BouncingDotsAnimationView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Stores only this dot's lift; the view reads dotOffsets when it draws, and the animator
        // must yield floats.
        view.dotOffsets[index] = (float) animation.getAnimatedValue();
        view.invalidate();
    }
}
