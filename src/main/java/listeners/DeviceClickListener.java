/*
 * A tap on a favourite row opens the row's stored address, its subtitle, in the browser activity,
 * started from the tapped view's context.
 */
package listeners;

import android.view.View;

import com.security.brows.ui.SecurityBrowsTabWebActivity;

import helpers.FavoriteRepository;

/**
 * A favourite row: opens its address in the app's browser.
 */
public class DeviceClickListener implements View.OnClickListener {
    private final FavoriteRepository.FavoriteItem item;

    public DeviceClickListener(FavoriteRepository.FavoriteItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Read at tap time, so the item's current subtitle is what opens.
        SecurityBrowsTabWebActivity.Companion.start(v.getContext(), item.subtitle);
    }
}
