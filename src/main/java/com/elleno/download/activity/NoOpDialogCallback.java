package com.elleno.download.activity;

import com.kongzue.dialogx.dialogs.MessageDialog;
import android.view.View;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

public final class NoOpDialogCallback implements OnDialogButtonClickListener<MessageDialog> {
    @Override public final boolean onClick(MessageDialog dialog, View v) { return false; }
}
