/*
 * Callable that closes the alert dialog by setting its shared open flag to false.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState

class DismissDialogAction (private val openAlertDialog: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
           openAlertDialog.value = false
    }
}
