/*
 * Opens a popup menu by setting its shared Compose visibility state to true.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState

class ShowPopupMenuAction(private val showPopupMenu: MutableState<Boolean>): Function0<Unit> {
    override fun invoke() {
        showPopupMenu.value = true
    }
}
