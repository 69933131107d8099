/*
 * Ties the thread-count preference to the settings fragment's dialog, so a tap opens that dialog.
 */
package listener;

import androidx.preference.Preference;

import com.elleno.download.fragment.SettingsFragment;

/**
 * The thread-count preference: opens the dialog that edits it.
 */
public class ThreadCountClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment fragment;

    public ThreadCountClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.showThreadCountDialog();
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
