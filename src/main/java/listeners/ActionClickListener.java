package listeners;

import android.view.View;

import com.elleno.download.view.DownloadActionButton;

/**
 * The action button's own click: passes it on to the listener that was set on the button.
 */
public class ActionClickListener implements View.OnClickListener {
    private final DownloadActionButton button;

    public ActionClickListener(DownloadActionButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // The button's listener is read at click time, so one set later still applies; with none
        // set, nothing happens.
        if (button.clickListener != null) {
            button.clickListener.onClick(v);
        }
    }
}
