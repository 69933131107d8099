/*
 * Closes the popup menu by setting its shared visibility state to false.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState

class DismissPopupMenuItemAction(private val showPopupMenu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showPopupMenu.value = false
    }
}
