/*
 * Callable that passes the view model's current URL to startSafari, doing nothing when that URL is
 * null or empty.
 */
package com.security.brows.ui

internal class PopComposeOpenSafari(
    private val activity: SecurityBrowsTabWebActivity,
) : () -> Unit {
    override fun invoke() {
        if (activity.tabWebViewModel.currentWebUrl.value.isNullOrEmpty())
            return
        SecurityBrowsTabWebActivity.startSafari(activity, activity.tabWebViewModel.currentWebUrl.value!!)
    }
}
