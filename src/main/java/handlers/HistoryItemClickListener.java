/*
 * Opens a history entry's subtitle, which holds its address, in the browser activity, started from
 * the tapped view's context.
 */
package handlers;

import android.view.View;

import com.security.brows.ui.SecurityBrowsTabWebActivity;

import helpers.HistoryRepository;

/**
 * A history row: opens its address in the app's browser.
 */
public class HistoryItemClickListener implements View.OnClickListener {
    private final int index;
    private final HistoryRepository.HistoryItem item;

    public HistoryItemClickListener(int index, HistoryRepository.HistoryItem item) {
        this.index = index;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The subtitle is read when tapped, so the item's value at that moment is what opens.
        SecurityBrowsTabWebActivity.Companion.start(v.getContext(), item.subtitle);
    }
}
