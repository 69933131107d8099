/*
 * Shares the current page URL as plain text through the system share chooser, closing the alert
 * dialog first.
 */
package com.security.brows.ui

import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.core.app.ShareCompat

class ShareLinkAction(
    private val openAlertDialog: MutableState<Boolean>,
    private val activity: SecurityBrowsTabWebActivity
) : () -> Unit {
    override fun invoke() {
        openAlertDialog.value = false
        // A URL containing ".youtube." gets a short toast instead of the chooser, and a null URL
        // goes on to sharing.
        if (activity.tabWebViewModel.currentWebUrl.value?.contains(".youtube.") == true) {
            Toast.makeText(activity, "此页面不支持，请尝试其他页面。", Toast.LENGTH_SHORT).show()
        } else {
            // Any exception from building or starting the chooser is printed and not rethrown.
            try {
                val builder = ShareCompat.IntentBuilder(activity)
                builder.setType("text/plain")
                    .setChooserTitle("分享网站通过")
                    .setText(activity.tabWebViewModel.currentWebUrl.value).startChooser()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
