package listeners;

import android.animation.ValueAnimator;

import com.elleno.download.view.LoadingView;

/**
 * Grows the loading arc with its animator's angle (0 to 360) and redraws; index is the view's
 * animation, and it has one (0).
 */
public class LoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final LoadingView view;
    private final int index;

    public LoadingUpdateListener(LoadingView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The sweep grows the arc rather than moving it; at 360 the circle is whole.
        view.sweepAngle = (float) animation.getAnimatedValue();
        view.invalidate();
    }
}
