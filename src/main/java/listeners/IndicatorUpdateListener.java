package listeners;

import android.animation.ValueAnimator;

import com.elleno.download.view.PlayingIndicatorView;

/**
 * Turns the playing arc to its animator's angle (0 to 360) and redraws; index is the view's
 * animation, and it has one (0).
 */
public class IndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final PlayingIndicatorView view;
    private final int index;

    public IndicatorUpdateListener(PlayingIndicatorView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Turns the arc by moving its start angle; the animator must yield floats.
        view.startAngle = (float) animation.getAnimatedValue();
        view.invalidate();
    }
}
