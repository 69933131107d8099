/*
 * Any tap on the history toolbar's back arrow finishes the history activity it was given; nothing
 * is saved first.
 */
package listeners;

import android.view.View;

import com.elleno.download.activity.HistoryActivity;

/**
 * The history toolbar's back arrow: closes the screen.
 */
public class HistoryNavListener implements View.OnClickListener {
    private final HistoryActivity activity;

    public HistoryNavListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
