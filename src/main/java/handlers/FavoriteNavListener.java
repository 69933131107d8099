/*
 * Any tap on the view it is set on finishes the favourites activity it was given.
 */
package handlers;

import android.view.View;

import com.elleno.download.activity.FavoriteActivity;

/**
 * The favourites toolbar's back arrow: closes the screen.
 */
public class FavoriteNavListener implements View.OnClickListener {
    private final int index;
    private final FavoriteActivity activity;

    public FavoriteNavListener(int index, FavoriteActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() closes only this activity; nothing is saved or cleared here before it.
        activity.finish();
    }
}
