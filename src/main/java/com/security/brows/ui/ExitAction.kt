/*
 * Callback that finishes the given home activity when invoked.
 */
package com.security.brows.ui

class ExitAction(
    private val activity: SecurityBrowsHomeActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
