/*
 * Covers the home screen's first run: the privacy consent dialog, declining it, the policy link
 * into an asset page shown in a WebView, and the guide shown once. The rule launches
 * SecurityBrowsHomeActivity with nothing stored in preferences, so every test starts at the
 * dialog, and tearDown resets the shared app state.
 */
package com.security.brows.ui

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.After
import org.junit.Test
import com.security.brows.room.forgetAppState
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeStartTest {
    @After
    fun tearDown() = forgetAppState()

    @get:Rule
    val rule = createAndroidComposeRule<SecurityBrowsHomeActivity>()

    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())

    @Test
    fun agreeStoresConsentAndShowsTheTabs() {
        rule.onNodeWithText("同意并继续").performClick()
        rule.onNodeWithText("同意并继续").assertDoesNotExist()
        listOf("下载中", "已完成").forEach { rule.onNodeWithText(it).assertExists() }
        assertTrue(rule.activity.getSharedPreferences("privacy_settings", Context.MODE_PRIVATE)
            .getBoolean("privacy_policy_agreed", false))
        // After the activity is recreated, the stored flag keeps the 隐私政策与用户协议 dialog from coming
        // back.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("隐私政策与用户协议").assertDoesNotExist()
    }

    @Test
    fun declineClosesTheApp() {
        rule.onNodeWithText("不同意").performClick()
        // Declining finishes the activity.
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun privacyLinkOpensThePolicyPageFromAssets() {
        app.clearNextStartedActivities()
        // The link is matched by substring because it sits inside a longer text.
        rule.onNodeWithText("《隐私政策》", substring = true).performClick()
        val intent = app.nextStartedActivity
        assertEquals(SecurityBrowsPolicyActivity::class.java.name, intent.component!!.className)
        assertEquals("file:///android_asset/privacy_policy.html", intent.getStringExtra("url"))
        // The asset must exist and contain the policy text, so a missing file fails here rather
        // than as a blank page.
        assertTrue(rule.activity.assets.open("privacy_policy.html").reader().readText().contains("隐私政策"))
        // The policy activity is built from the captured intent, so it receives the same url
        // extra.
        val policy = Robolectric.buildActivity(SecurityBrowsPolicyActivity::class.java, intent).setup().get()
        // waitForIdle lets pending main-thread work run before the WebView is inspected.
        rule.waitForIdle()
        val webView = views(policy.window.decorView).filterIsInstance<WebView>().first()
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun guideOpensOnceAndCloses() {
        // Drains every activity started so far; on the first launch the guide is among them.
        val started = generateSequence { app.nextStartedActivity }.toList()
        assertTrue(started.any { it.component?.className == SecurityBrowsGuideActivity::class.java.name })
        // A second home launch in the same test is expected not to start the guide.
        Robolectric.buildActivity(SecurityBrowsHomeActivity::class.java).setup()
        assertFalse(generateSequence { app.nextStartedActivity }
            .any { it.component?.className == SecurityBrowsGuideActivity::class.java.name })
        val guide = Robolectric.buildActivity(SecurityBrowsGuideActivity::class.java, Intent()).setup().get()
        // Invokes the OnClick action of the first clickable node in the guide's compose tree, then
        // idles the looper so the page change applies.
        val clickImage = {
            composeRoots(guide.window.decorView).single().semanticsOwner.unmergedRootSemanticsNode.walk()
                .first { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!.invoke()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Three taps leave the guide open and the fourth finishes it: one tap per page, four
        // pages.
        repeat(3) { clickImage() }
        assertFalse("three of four pages seen", guide.isFinishing)
        clickImage()
        assertTrue(guide.isFinishing)
    }
}
