/*
 * Callable that stores each title string it is given in the shared text state it wraps.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState

internal class UpdateTitleText(private val textDelegate: MutableState<String>): (String) -> Unit {
    override fun invoke(title: String) {
        textDelegate.value = title
    }
}
