package com.security.brows.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick

/** A view and all views under it. */
fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

/** The Compose roots in a window's views. */
fun composeRoots(v: View): List<ViewRootForTest> = views(v).filterIsInstance<ViewRootForTest>()

/** A semantics node and all nodes under it. */
fun SemanticsNode.walk(): Sequence<SemanticsNode> = sequenceOf(this) + children.asSequence().flatMap { it.walk() }

/** The clickable nodes on the same line as the node with the text, left to right. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.clickablesBeside(text: String): List<SemanticsNode> {
    // onNodeWithText fails unless exactly one node has the text.
    val line = onNodeWithText(text).fetchSemanticsNode().boundsInRoot
    // Keeps nodes that overlap the line's height. For a line at 100–140, a node at 120–180 counts
    // and one at 140–180 does not.
    return onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .filter { it.boundsInRoot.top < line.bottom && it.boundsInRoot.bottom > line.top }
        .sortedBy { it.boundsInRoot.left }
}

/** Clicks a node found by other means. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.click(node: SemanticsNode) =
    onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }).performClick()

/** Waits for the condition while the main looper's time moves on. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean) = waitUntil(timeoutMillis) {
    // Real time passes for work off the main thread.
    Thread.sleep(20)
    // Timed posts on the main looper fire. The 10 s default allows at most about 500 checks, so
    // about 50 s of looper time.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
    condition()
}
