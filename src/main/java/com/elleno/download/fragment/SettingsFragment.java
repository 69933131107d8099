package com.elleno.download.fragment;

import com.elleno.download.R;

import listener.ThreadCountClickListener;

import util.AppPrefs;
import util.ContextHelper;
import util.DialogHelper;
import util.EventLogger;
import util.SizeFormatter;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import strings.ResourceStrings;

/**
 * 设置页面 Fragment
 */
public class SettingsFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    public SwitchPreference autoStartSwitch;
    public SwitchPreference darkModeSwitch;
    public SwitchPreference notifySwitch;
    public Preference cacheSizePref;
    public Preference storageUsedPref;

    public SwitchPreference wifiOnlySwitch;
    public Preference threadCountPref;
    public SwitchPreference vibrateSwitch;
    public SwitchPreference resumeSwitch;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);

        autoStartSwitch = findPreference(ResourceStrings.decode("", ""));
        if (autoStartSwitch != null) {
            autoStartSwitch.setOnPreferenceChangeListener(this);
            autoStartSwitch.setChecked(
                    AppPrefs.getInstance().prefs.getBoolean(AppPrefs.KEY_AUTO_START, true));
        }

        wifiOnlySwitch = findPreference(
                ResourceStrings.decode("", ""));
        if (wifiOnlySwitch != null) {
            wifiOnlySwitch.setOnPreferenceChangeListener(this);
            wifiOnlySwitch.setChecked(
                    AppPrefs.getInstance().prefs.getBoolean(AppPrefs.KEY_CONNECTION_TYPE_WIFI_ONLY, false));
        }

        notifySwitch = findPreference(ResourceStrings.decode(
                "", ""));
        if (notifySwitch != null) {
            notifySwitch.setOnPreferenceChangeListener(this);
            notifySwitch.setChecked(
                    AppPrefs.getInstance().prefs.getBoolean(AppPrefs.KEY_NOTIFICATION_PROGRESS_ENABLED, true));
        }

        threadCountPref = findPreference(ResourceStrings.decode("", ""));
        if (threadCountPref != null) {
            threadCountPref.setOnPreferenceClickListener(new ThreadCountClickListener(this));
            threadCountPref.setSummary(AppPrefs.getInstance().prefs.getInt(AppPrefs.KEY_THREAD_COUNT, 10)
                    + ResourceStrings.decode("", ""));
        }

        resumeSwitch = findPreference(
                ResourceStrings.decode("", ""));
        if (resumeSwitch != null) {
            resumeSwitch.setOnPreferenceChangeListener(this);
            resumeSwitch.setChecked(
                    AppPrefs.getInstance().prefs.getBoolean(AppPrefs.KEY_RESUME_BROKEN_DOWNLOAD, false));
        }

        vibrateSwitch = findPreference(ResourceStrings.decode(
                "", ""));
        if (vibrateSwitch != null) {
            vibrateSwitch.setOnPreferenceChangeListener(this);
            vibrateSwitch.setChecked(
                    AppPrefs.getInstance().prefs.getBoolean(AppPrefs.KEY_VIBRATE_ON_COMPLETION, false));
        }

        cacheSizePref = findPreference(ResourceStrings.decode("", ""));
        if (cacheSizePref != null) {
            cacheSizePref.setOnPreferenceClickListener(this);
            cacheSizePref.setSummary(
                    String.format(ResourceStrings.decode(
                            "", ""),
                            SizeFormatter.format(ContextHelper.getCacheSize())));
        }

        storageUsedPref = findPreference(
                ResourceStrings.decode("", ""));
        if (storageUsedPref != null) {
            storageUsedPref.setOnPreferenceClickListener(this);
            storageUsedPref.setSummary(
                    String.format(ResourceStrings.decode(
                            "",
                            ""),
                            SizeFormatter.format(ContextHelper.getStorageUsed())));
        }

        Preference duplicateHandlingPref = findPreference(
                ResourceStrings.decode("", ""));
        if (duplicateHandlingPref != null) {
            duplicateHandlingPref.setOnPreferenceClickListener(this);
        }

        Preference aboutPref = findPreference(ResourceStrings.decode("", ""));
        if (aboutPref != null) {
            String versionName = ContextHelper.getVersionName(getActivity());
            aboutPref.setSummary(String.format(
                    ResourceStrings.decode("", ""), versionName));
        }

        darkModeSwitch = findPreference(
                ResourceStrings.decode("", ""));
        if (darkModeSwitch != null) {
            darkModeSwitch.setOnPreferenceChangeListener(this);
            darkModeSwitch.setChecked(
                    AppPrefs.getInstance().prefs.getBoolean(AppPrefs.KEY_DARK_MODE_ENABLED, true));
        }

        Preference logoutPref = findPreference(
                ResourceStrings.decode("", ""));
        if (logoutPref != null) {
            logoutPref.setOnPreferenceClickListener(this);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if (ResourceStrings.decode("", "").equals(key)) {
            boolean value = (boolean) newValue;
            AppPrefs.getInstance().prefs.edit().putBoolean(AppPrefs.KEY_AUTO_START, value).apply();
            return true;
        } else if (ResourceStrings.decode("", "").equals(key)) {
            boolean value = (boolean) newValue;
            AppPrefs.getInstance().prefs.edit().putBoolean(AppPrefs.KEY_CONNECTION_TYPE_WIFI_ONLY, value).apply();
            return true;
        } else if (ResourceStrings.decode("", "")
                .equals(key)) {
            boolean value = (boolean) newValue;
            AppPrefs.getInstance().prefs.edit()
                    .putBoolean(AppPrefs.KEY_NOTIFICATION_PROGRESS_ENABLED, value).apply();
            return true;
        } else if (ResourceStrings.decode("", "").equals(key)) {
            boolean value = (boolean) newValue;
            AppPrefs.getInstance().prefs.edit().putBoolean(AppPrefs.KEY_RESUME_BROKEN_DOWNLOAD, value).apply();
            return true;
        } else if (ResourceStrings.decode("", "")
                .equals(key)) {
            boolean value = (boolean) newValue;
            AppPrefs.getInstance().prefs.edit().putBoolean(AppPrefs.KEY_VIBRATE_ON_COMPLETION, value).apply();
            return true;
        } else if (ResourceStrings.decode("", "").equals(key)) {
            boolean value = (boolean) newValue;
            AppPrefs.getInstance().prefs.edit().putBoolean(AppPrefs.KEY_DARK_MODE_ENABLED, value).apply();

            return true;
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (key.equals(ResourceStrings.decode("", ""))) {
            ContextHelper.clearCache();
            cacheSizePref.setSummary(String.format(ResourceStrings.decode(
                    "", ""),
                    SizeFormatter.format(ContextHelper.getCacheSize())));
            return true;
        } else if (key.equals(ResourceStrings.decode("", ""))) {
            ContextHelper.clearStorage();
            storageUsedPref
                    .setSummary(String.format(ResourceStrings.decode(
                            "",
                            ""),
                            SizeFormatter.format(ContextHelper.getStorageUsed())));
            return true;
        } else if (key.equals(ResourceStrings.decode("", ""))) {
            showThreadCountDialog();
            return true;
        } else if (key.equals(ResourceStrings.decode("", ""))) {
            DialogHelper.show(getContext(),
                    ResourceStrings.decode(
                            "",
                            ""));
            return true;
        } else if (key.equals(ResourceStrings.decode("", ""))) {
            DialogHelper.show(getContext(),
                    ResourceStrings.decode("", ""));
            return true;
        }
        return false;
    }

    // 编辑下载线程的弹窗
    public void showThreadCountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(ResourceStrings.decode("", ""));
        final EditText input = new EditText(getContext());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(ResourceStrings.decode("", ""));
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getContext().getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pixels, pixels, pixels, pixels);
        layout.addView(input, params);
        builder.setView(layout);
        builder.setPositiveButton(ResourceStrings.decode("", ""), (dialog, which) -> {
            String text = input.getText().toString();
            if (!text.isEmpty()) {
                try {
                    int count = Integer.parseInt(text);
                    // 线程数至少为 1
                    int threads = count < 1 ? 1 : count;
                    AppPrefs.getInstance().prefs.edit().putInt(AppPrefs.KEY_THREAD_COUNT, threads).apply();
                    threadCountPref.setSummary(AppPrefs.getInstance().prefs.getInt(AppPrefs.KEY_THREAD_COUNT, 10)
                            + ResourceStrings.decode("", ""));
                    EventLogger.log(ResourceStrings.decode("", ""));
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(),
                            ResourceStrings.decode("", ""),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(),
                        ResourceStrings.decode("", ""),
                        Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(ResourceStrings.decode("", ""), null);
        builder.show();
    }
}
