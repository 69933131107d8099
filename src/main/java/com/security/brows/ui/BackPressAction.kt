/*
 * Wraps a back press as a no-argument callback; with a null owner, invoking it does nothing.
 */
package com.security.brows.ui

import androidx.activity.OnBackPressedDispatcherOwner

internal class BackPressAction(
    private val onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner?
) : () -> Unit {
    override fun invoke() {
        onBackPressedDispatcherOwner?.onBackPressedDispatcher?.onBackPressed()
    }
}
