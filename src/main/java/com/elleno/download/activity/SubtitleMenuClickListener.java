package com.elleno.download.activity;

import android.view.View;
import android.widget.TextView;

import strings.ResourceStrings;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.j_2;
import com.elleno.download.R;

import listener.SubtitleRemoveListener;
import listener.SubtitleSelectListener;

public final class SubtitleMenuClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;
    public final String videoPath;

    public SubtitleMenuClickListener(VideoPlayerActivity videoPlayerActivity, String path) {
        this.activity = videoPlayerActivity;
        this.videoPath = path;
    }


    @Override
    public void onClick(View view) {
        BottomDialog.Q(ResourceStrings.get("", ""), new j_2<BottomDialog>(R.layout.dialog_subtitle_menu) {
            @Override
            public void c(View view, BaseDialog baseDialog) {
                BottomDialog bottomDialog = (BottomDialog) baseDialog;
                TextView selectButton = view.findViewById(R.id.select_local_subtitle);
                TextView removeButton = view.findViewById(R.id.remove_subtitle);
                TextView cancelButton = view.findViewById(R.id.btn_cancel);
                selectButton.setOnClickListener(new SubtitleSelectListener(this, videoPath, bottomDialog));
                removeButton.setOnClickListener(new SubtitleRemoveListener(this, videoPath, bottomDialog));
                cancelButton.setOnClickListener(new com.google.android.material.snackbar.a_2(1, this, videoPath));

            }
        });
    }
}
