package com.elleno.download.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import strings.ResourceStrings;

import com.elleno.download.BaseActivity;
import com.elleno.download.R;
import com.elleno.download.fragment.SettingsFragment;

import listeners.SettingsNavListener;

public class SettingsActivity extends BaseActivity {

    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(ResourceStrings.get("", ""));

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new SettingsNavListener(this));

        if (savedInstanceState == null){
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setupRootView(2131362491);

    }
}
