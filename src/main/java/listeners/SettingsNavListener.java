/*
 * Any tap on the settings toolbar's back arrow finishes the settings activity it was given;
 * nothing is saved first.
 */
package listeners;

import android.view.View;

import com.elleno.download.activity.SettingsActivity;

/**
 * The settings toolbar's back arrow: closes the screen.
 */
public class SettingsNavListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public SettingsNavListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
