/*
 * Callable that shows a dialog by setting its shared visibility flag to true.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState

internal class OpenAlertDialog(private val openAlertDialog: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        openAlertDialog.value = true
    }

}
