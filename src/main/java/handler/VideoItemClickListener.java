/*
 * Passes the tapped episode row's file to the adapter's listener, which decides what happens with
 * it; the listener is read at click time, not when the row is bound.
 */
package handler;

import android.view.View;

import androidx.appcompat.app.bean.SubFileInfoBean;

import com.elleno.download.adapter.VideoItemAdapter;

/**
 * An episode row: hands the episode to the list's listener, which plays it.
 */
public class VideoItemClickListener implements View.OnClickListener {
    private final VideoItemAdapter adapter;
    private final SubFileInfoBean file;
    private final int position;

    public VideoItemClickListener(VideoItemAdapter adapter, SubFileInfoBean file, int position) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no listener set on the adapter, the tap does nothing.
        if (adapter.listener != null) {
            adapter.listener.onEpisodeSelected(file);
        }
    }
}
