package com.security.brows.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode

/** A view and all views under it. */
fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

/** The Compose roots in a window's views. */
fun composeRoots(v: View): List<ViewRootForTest> = views(v).filterIsInstance<ViewRootForTest>()

/** A semantics node and all nodes under it. */
fun SemanticsNode.walk(): Sequence<SemanticsNode> = sequenceOf(this) + children.asSequence().flatMap { it.walk() }
