package com.elleno.download.activity;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.k_2;

public final class NoOpDialogCallback implements k_2<MessageDialog> {
    @Override public final boolean a(MessageDialog dialog) { return false; }
}
