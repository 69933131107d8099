/*
 * Callable that flips a shared integer flag: 0 becomes 1, and any other value, such as 1 or 5,
 * becomes 0.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState

internal class ToggleDisplayItemTitle(
    private val displayItemTitle: MutableState<Int>
): () -> Unit {
    override fun invoke() = if (displayItemTitle.value == 0) {
        displayItemTitle.value = 1
    } else {
        displayItemTitle.value = 0
    }
}
