/*
 * Each click passes the task's directory and relative path to SizeFormatter.resolvePath and shows
 * the returned text in a DialogX PopTip, so the user sees where the download is saved.
 */
package com.elleno.download.fragment;

import android.view.View;

import com.kongzue.dialogx.dialogs.PopTip;

import data.DownloadTask;
import util.SizeFormatter;

/**
 * A download row's "more": tells where its file is.
 */
public class MoreClickListener implements View.OnClickListener {
    private final DownloadListFragment.DownloadAdapter adapter;
    private final DownloadTask task;

    public MoreClickListener(DownloadListFragment.DownloadAdapter adapter, DownloadTask task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        PopTip.show(SizeFormatter.resolvePath(task.directory, task.relativePath));
    }
}
