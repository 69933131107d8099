package listener;

import android.view.View;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

/**
 * The subtitle menu's "select": closes the menu; the player view shows no subtitles.
 */
public class SubtitleSelectListener implements View.OnClickListener {
    private final OnBindView<BottomDialog> menu;
    private final String videoPath;
    private final BottomDialog dialog;

    public SubtitleSelectListener(OnBindView<BottomDialog> menu, String videoPath, BottomDialog dialog) {
        this.menu = menu;
        this.videoPath = videoPath;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing the dialog is the whole action; no subtitle is loaded or chosen, so the
        // player keeps showing none.
        dialog.dismiss();
    }
}
