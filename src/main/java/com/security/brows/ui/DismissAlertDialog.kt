/*
 * Callable that hides a dialog by setting its shared visibility flag to false.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState

internal class DismissAlertDialog(private val openAlertDialog: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        openAlertDialog.value = false
    }
}
