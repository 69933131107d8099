/*
 * Robolectric tests of the video player screen and its episode list adapter. One test starts the
 * player with a path and an episode extra, then checks that it finishes after showing one toast.
 * The other binds two episodes through VideoItemAdapter in a RecyclerView on a plain activity. It
 * then reads each row's name, size and playing mark.
 */
package com.elleno.download

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.bean.SubFileInfoBean
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elleno.download.activity.VideoPlayerActivity
import com.elleno.download.adapter.VideoItemAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    /**
     * Builds an episode entry from its index, file name and size in bytes.
     */
    private fun episode(index: Int, name: String, size: Long) =
        SubFileInfoBean().apply { setmFileIndex(index); setmFileName(name); setmFileSize(size) }

    /** The player as a caller starts it; both extras go under one hidden key, so it tips and closes. */
    private fun startPlayer(): VideoPlayerActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), VideoPlayerActivity::class.java)
            .putExtra(VideoPlayerActivity.EXTRA_VIDEO_PATH, "/sdcard/movies/a.mp4")
            .putExtra(VideoPlayerActivity.EXTRA_SUB_FILE_INFO, episode(0, "a.mp4", 1))
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The activity is destroyed before it is returned, so tests read its state after its whole
        // lifecycle has run.
        return controller.get().also { controller.destroy() }
    }

    @Test
    fun startedWithItsExtrasTheHiddenKeyLeadsToTheTipAndTheEnd() {
        val player = startPlayer()
        assertTrue(player.isFinishing)
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun episodeListShowsNameSizeAndThePlayingMark() {
        val player = startPlayer()
        val episodes = arrayListOf(episode(0, "Episode 1", 2048), episode(1, "Episode 2", 3 * 1024 * 1024))
        // The adapter's fields are set directly before use: an empty item list, an empty map of
        // animated positions, lastAnimatedPosition at -1 (before the first index), and the enter
        // animation.
        val adapter = VideoItemAdapter().apply {
            activity = player
            items = ArrayList()
            animatedPositions = HashMap()
            lastAnimatedPosition = -1
            animation = AnimationUtils.loadAnimation(player, R.anim.episode_enter)
        }
        // The second episode is marked as playing before the list is filled.
        adapter.setPlayingItem(episodes[1])
        adapter.updateList(episodes)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A plain host activity holds the list, so the rows are created and laid out apart from
        // the finished player.
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); this.adapter = adapter }
        host.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        val rows = (0 until 2).map { list.findViewHolderForAdapterPosition(it) as VideoItemAdapter.VideoItemViewHolder }
        assertEquals(listOf("Episode 1", "Episode 2"), rows.map { it.nameView.text.toString() })
        // The expected sizes are what SizeFormatter.format gives: 2048 / 1024 = 2.00 KB, and
        // 3145728 divided by 1024 twice = 3.00 MB.
        assertEquals(listOf("2.00 KB", "3.00 MB"), rows.map { it.sizeView.text.toString() })
        // Only the playing row shows its playing indicator, and that row's status view is hidden
        // instead.
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.map { it.playingIndicator.visibility })
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { it.statusView.visibility })
    }
}
