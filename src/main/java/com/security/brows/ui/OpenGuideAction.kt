/*
 * Opens the guide activity from the given context as a no-argument callback.
 */
package com.security.brows.ui

import android.content.Context

internal class OpenGuideAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        SecurityBrowsGuideActivity.start(context)
    }
}
