/*
 * Each favourite row's delete icon reports its own item to the adapter's onDeleteClick consumer,
 * which does the deleting; this listener removes nothing itself.
 */
package listeners;

import android.view.View;

import com.elleno.download.activity.FavoriteActivity;

import helpers.FavoriteRepository;

/**
 * A favourite row's delete icon: hands the row to the adapter's delete callback.
 */
public class FavoriteDeleteListener implements View.OnClickListener {
    private final FavoriteActivity.FavoriteAdapter adapter;
    private final FavoriteRepository.FavoriteItem item;

    public FavoriteDeleteListener(FavoriteActivity.FavoriteAdapter adapter, FavoriteRepository.FavoriteItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The consumer is read on each tap; while it is null the tap is ignored.
        if (adapter.onDeleteClick != null) {
            adapter.onDeleteClick.accept(item);
        }
    }
}
