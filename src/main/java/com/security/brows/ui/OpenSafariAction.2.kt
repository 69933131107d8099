package com.security.brows.ui

import android.content.Context
import com.lorrodex.videobrowsdownload.BrowsVideoPrepare

internal class OpenSafariAction(private val videoPrepare: BrowsVideoPrepare, private val context: Context) : () -> Unit {
    override fun invoke() {
        // An empty webUrl does nothing, so startSafari is only called with an address.
        if (videoPrepare.webUrl.length > 0) {
            SecurityBrowsTabWebActivity.startSafari(context, videoPrepare.webUrl)
        }
    }
}
