/*
 * Opens the prepared video's web address in the in-app tab browser activity when invoked, doing
 * nothing if that address is empty.
 */
package com.security.brows.ui

import android.content.Context
import com.lorrodex.videobrowsdownload.BrowsVideoPrepare

internal class OpenWebUrlAction(private val videoPrepare: BrowsVideoPrepare, private val context: Context) : () -> Unit {
    override fun invoke() {
        if (videoPrepare.webUrl.length > 0) {
            SecurityBrowsTabWebActivity.start(context, videoPrepare.webUrl)
        }
    }
}
