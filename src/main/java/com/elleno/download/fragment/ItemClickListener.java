/*
 * On each click it finds the fragment that hosts the clicked view with
 * FragmentManager.findFragment, which throws if the view is in no fragment. It then passes that
 * fragment and the row's task to DownloadListFragment.playVideo.
 */
package com.elleno.download.fragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import data.DownloadTask;

/**
 * A download row: plays its file.
 */
public class ItemClickListener implements View.OnClickListener {
    private final DownloadListFragment.DownloadAdapter adapter;
    private final DownloadTask task;

    public ItemClickListener(DownloadListFragment.DownloadAdapter adapter, DownloadTask task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        DownloadListFragment.playVideo(FragmentManager.findFragment(v), task);
    }
}
