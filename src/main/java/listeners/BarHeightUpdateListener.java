package listeners;

import android.animation.ValueAnimator;

import com.elleno.download.view.AudioWaveIndicatorView;

/**
 * Sets one bar's height (a fraction of the view's half height) from its animator and redraws.
 */
public class BarHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final AudioWaveIndicatorView view;
    private final int index;

    public BarHeightUpdateListener(AudioWaveIndicatorView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield floats or the cast fails, and index must lie within barHeights.
        view.barHeights[index] = (float) animation.getAnimatedValue();
        view.invalidate();
    }
}
