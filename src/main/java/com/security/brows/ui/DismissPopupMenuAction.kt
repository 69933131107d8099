/*
 * Callable that hides the popup menu by clearing its shared visibility flag.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState

class DismissPopupMenuAction(
    private val showPopupMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {

        showPopupMenu.value = false
    }
}
