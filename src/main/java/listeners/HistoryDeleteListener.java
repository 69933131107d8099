package listeners;

import android.view.View;

import com.elleno.download.activity.HistoryActivity;

import helpers.HistoryRepository;

/**
 * A history row's delete icon: hands the row to the adapter's listener, which deletes it.
 */
public class HistoryDeleteListener implements View.OnClickListener {
    private final HistoryActivity.HistoryAdapter adapter;
    private final HistoryRepository.HistoryItem item;

    public HistoryDeleteListener(HistoryActivity.HistoryAdapter adapter, HistoryRepository.HistoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The delete goes through the listener's onItemClick; with no listener set, the click does
        // nothing.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(item);
        }
    }
}
