/*
 * Callable that closes a dialog by setting its shared Compose visibility flag to false.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState

internal class CancelAlertDialog(private val openAlertDialog: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        openAlertDialog.value = false
    }
}
