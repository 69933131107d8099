/*
 * Builds the home activity the way a launch would, then runs queued main-looper work so the dialog
 * shown at start exists. It collects every Text semantics value from the Compose roots in both the
 * activity's window and the latest dialog's window, and prints them. It draws the dialog's bitmap
 * centred over the screen's bitmap, writes the result as a PNG and checks that four expected
 * strings appear among the texts.
 */
package com.security.brows.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import com.security.brows.room.forgetAppState
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as its host does (the application, then the launcher screen), prints the texts
 * the screen shows and writes target/screenshots/start.png. README: the start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    @After
    fun tearDown() = forgetAppState()

    /**
     * Depth-first: a node's own Text entries come before its children's, and a node without Text
     * adds only its children's.
     */
    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + children.flatMap { it.texts() }

    /**
     * The view must already be laid out, because a width or height of 0 makes createBitmap throw.
     */
    private fun render(v: View): Bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }

    @Test
    fun appStartsOnTheHomeScreenWithThePrivacyDialog() {
        val activity = Robolectric.buildActivity(SecurityBrowsHomeActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialogView = ShadowDialog.getLatestDialog().window!!.decorView
        val texts = (composeRoots(activity.window.decorView) + composeRoots(dialogView))
            .flatMap { it.semanticsOwner.rootSemanticsNode.texts() }
        texts.forEach { println("SCREEN TEXT: $it") }
        val screen = render(activity.window.decorView)
        val dialog = render(dialogView)
        // For a 1080-wide screen and a 900-wide dialog, the left offset is (1080-900)/2 = 90.
        // Integer division drops an odd pixel.
        Canvas(screen).drawBitmap(dialog, ((screen.width - dialog.width) / 2).toFloat(), ((screen.height - dialog.height) / 2).toFloat(), null)
        // The path is relative to the working directory, and mkdirs lets the first run write.
        val file = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREENSHOT: ${file.absolutePath}")
        assertTrue(texts.containsAll(listOf("开始", "隐私政策与用户协议", "同意并继续", "不同意")))
    }
}
