package listeners;

import android.animation.ValueAnimator;

import com.elleno.download.view.AudioWaveView;

/**
 * Moves a wave through the bars: each bar's height (0.2 to 1 of the view) follows the animator's
 * value, shifted by the bar's place, and the view redraws.
 */
public class WaveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final AudioWaveView view;

    public WaveUpdateListener(AudioWaveView view) {
        this.view = view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        int count = view.heights.size();
        for (int i = 0; i < count; i++) {
            // Heights run from 0.2 to 1. With value 0.5 and 4 bars, bar 0 gets 1 and bar 2 gets
            // 0.2.
            view.heights.set(i, 0.2f + 0.8f * (float) Math.abs(Math.sin(Math.PI * (value + i / (float) count))));
        }
        view.invalidate();
    }
}
