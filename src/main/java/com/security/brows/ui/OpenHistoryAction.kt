/*
 * Callable that starts the history screen from the given tab web activity.
 */
package com.security.brows.ui

internal class OpenHistoryAction(
    private val activity: SecurityBrowsTabWebActivity,
) : () -> Unit {
    override fun invoke() {
        SecurityBrowsHistoryActivity.start(activity)
    }
}
