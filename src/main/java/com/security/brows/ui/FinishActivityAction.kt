/*
 * Callable that finishes the given tab web activity when invoked.
 */
package com.security.brows.ui

internal class FinishActivityAction(
    private val activity: SecurityBrowsTabWebActivity,
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
