/*
 * Shows a message in a system AlertDialog whose single OK button just closes it.
 */
package util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message in a plain dialog.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static void show(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
