/*
 * Robolectric tests of the app's custom views and list adapters. Animated views are drawn into 120
 * by 120 bitmaps at two animation times, and the pixels are compared. The download action button
 * is checked for one drawable per status. The casting and traffic adapters are bound in
 * RecyclerViews hosted by a plain activity. A spinner is checked to stop and restart as it leaves
 * and rejoins the window.
 */
package com.elleno.download

import android.app.Activity
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cast.CastListener
import com.elleno.download.adapter.CastingDeviceAdapter
import com.elleno.download.adapter.GridSpacingItemDecoration
import com.elleno.download.adapter.TrafficCardAdapter
import com.elleno.download.view.AudioWaveIndicatorView
import com.elleno.download.view.AudioWaveView
import com.elleno.download.view.BouncingDotsAnimationView
import com.elleno.download.view.DownloadActionButton
import com.elleno.download.view.LoadingView
import com.elleno.download.view.PlayingIndicatorView
import com.elleno.player.SmileStateLoadingView
import model.CastingDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class ViewsAndAdaptersTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own freshly set-up
     * activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()


    private fun View.drawn(): Bitmap {
        // Measures the view at exactly 120 by 120 pixels, lays it out at the origin and draws it
        // into a new ARGB bitmap, so each drawing starts from a transparent canvas.
        measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        layout(0, 0, 120, 120)
        return Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }
    }

    /**
     * Reads every pixel into one array, row after row, so two drawings can be compared with
     * contentEquals.
     */
    private fun Bitmap.pixels() = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }

    /**
     * Native graphics mode makes Robolectric rasterise real pixels, so the bitmaps reflect what
     * each view draws.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachViewDrawsAndItsAnimationMovesIt() {
        // Gives the loading view an opaque red arc and a 12 px stroke through an attribute set, as
        // a layout would.
        val loadingAttrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.arcColor, "#FFFF0000").addAttribute(R.attr.strokeWidth, "12px").build()
        val wave = AudioWaveIndicatorView(activity).apply { setPlaying(true) }
        val audio = AudioWaveView(activity)
        val dots = BouncingDotsAnimationView(activity).apply { setPlaying(true) }
        val loading = LoadingView(activity, loadingAttrs)
        val playing = PlayingIndicatorView(activity).apply { setPlaying(true) }
        val smile = SmileStateLoadingView(activity)
        // each view with its animators, played to a time within their first round
        val animated: List<Pair<View, List<ValueAnimator>>> = listOf(
            wave to wave.animators.toList(), audio to listOf(audio.animator), dots to dots.animators.toList(),
            loading to listOf(loading.rotationAnimator), playing to listOf(playing.spinAnimator), smile to listOf(smile.loadingAnimator),
        )
        animated.forEach { (view, animators) ->
            animators.forEach { it.currentPlayTime = 0 }
            val before = view.drawn().pixels()
            // Moves each animator to 160 ms plus two fifths of its duration, e.g. 560 ms for a
            // 1000 ms animator, a time away from 0 so the frame should differ.
            animators.forEach { it.currentPlayTime = 160 + it.duration * 2 / 5 }
            val after = view.drawn().pixels()
            // A pixel with non-zero alpha shows the view drew something on the transparent bitmap;
            // differing arrays show the animation changed the frame.
            assertTrue("${view.javaClass.simpleName} draws", after.any { Color.alpha(it) != 0 })
            assertFalse("${view.javaClass.simpleName} moves", before.contentEquals(after))
        }
        // the arc takes the colour given in the layout's attributes
        assertTrue(loading.drawn().pixels().any { it == Color.RED })
    }

    @Test
    fun actionButtonShowsADrawableForEachStateAndPassesItsClickOn() {
        val button = DownloadActionButton(activity)
        // Each status is applied in turn, and the resource the icon was created from is recorded.
        val icons = listOf(0, 1, 2, 3, 4, 9).map { status ->
            button.setActionStateForStatus(status)
            shadowOf(button.icon).createdFromResId
        }
        // an unknown status shows as failed
        assertEquals(listOf(0x7f08015d, 0x7f08021b, 0x7f08021c, 0x7f08021a, 0x7f08021d, 0x7f08021a), icons)
        var clicks = 0
        // A listener set from outside must still receive the button's clicks: one click, one call.
        button.setOnClickListener { clicks++ }
        button.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun castingAdapterBindsEachDeviceWithTheIconOfItsType() {
        val picked = mutableListOf<CastingDevice>()
        val devices = arrayListOf(CastingDevice(CastingDevice.Type.TV, "Living room"), CastingDevice(CastingDevice.Type.SPEAKER, "Kitchen"))
        val adapter = CastingDeviceAdapter().apply {
            this.devices = devices
            context = activity
            // The listener records each device it is handed, so the click on the second row can be
            // checked.
            listener = CastListener { picked += it }
        }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, list.childCount)
        val rows = (0 until 2).map { list.findViewHolderForAdapterPosition(it) as CastingDeviceAdapter.CastingViewHolder }
        // Each row's icon follows its device type, checked by the resource its drawable came from.
        assertEquals(listOf(0x7f080156, 0x7f080224), rows.map { shadowOf(it.iconView.drawable).createdFromResId })
        assertEquals(listOf("Living room", "Kitchen"), rows.map { it.titleView.text.toString() })
        // The first device is bound without a subtitle, so that view is hidden.
        assertEquals(View.GONE, rows[0].subtitleView.visibility)
        rows[1].actionButton.performClick()
        assertEquals(listOf(devices[1]), picked)
    }

    @Test
    fun aGridWithSpacingLaysOutAndTrafficCardsInflate() {
        val devices = arrayListOf(CastingDevice(CastingDevice.Type.TV, "a"), CastingDevice(CastingDevice.Type.OTHER, "b"), CastingDevice(CastingDevice.Type.COMPUTER, "c"))
        val grid = RecyclerView(activity).apply {
            // Two columns with three items give two rows; all three items are laid out with the
            // spacing decoration applied, so childCount is 3.
            layoutManager = GridLayoutManager(activity, 2)
            addItemDecoration(GridSpacingItemDecoration())
            adapter = CastingDeviceAdapter().also { it.devices = devices; it.context = activity }
        }
        activity.setContentView(grid)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, grid.childCount)
        // onCreateViewHolder gets a bare FrameLayout as parent and view type 0, which checks that
        // the card layout inflates with its title view.
        val card = TrafficCardAdapter().onCreateViewHolder(FrameLayout(activity), 0)
        assertNotNull(card.itemView.findViewById<View>(R.id.traffic_card_title))
    }

    @Test
    fun aSpinnerStopsOffTheWindowAndSpinsAgainWhenBack() {
        // Playing is set before the view is attached to any window.
        val playing = PlayingIndicatorView(activity).apply { setPlaying(true) }
        val box = FrameLayout(activity)
        activity.setContentView(box)
        box.addView(playing)
        // Detaching from the window stops the spin animator, and attaching again must start it
        // once more.
        box.removeView(playing)
        assertFalse(playing.spinAnimator.isStarted)
        box.addView(playing)
        assertTrue(playing.spinAnimator.isStarted)
    }
}
