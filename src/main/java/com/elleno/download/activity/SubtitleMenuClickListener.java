package com.elleno.download.activity;

import android.view.View;
import android.widget.TextView;

import strings.ResourceStrings;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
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
        BottomDialog.show(ResourceStrings.get("", ""), new OnBindView<BottomDialog>(R.layout.dialog_subtitle_menu) {
            @Override
            public void onBind(BottomDialog bottomDialog, View view) {
                TextView selectButton = view.findViewById(R.id.select_local_subtitle);
                TextView removeButton = view.findViewById(R.id.remove_subtitle);
                TextView cancelButton = view.findViewById(R.id.btn_cancel);
                selectButton.setOnClickListener(new SubtitleSelectListener(this, videoPath, bottomDialog));
                removeButton.setOnClickListener(new SubtitleRemoveListener(this, videoPath, bottomDialog));
                cancelButton.setOnClickListener(v -> bottomDialog.dismiss());

            }
        });
    }
}
