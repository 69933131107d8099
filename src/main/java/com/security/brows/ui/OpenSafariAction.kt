/*
 * Each public constructor passes one source as non-null and the other as null, so exactly one
 * source is set. invoke checks the download record first and then the prepared video. A null or
 * empty URL on the chosen source does nothing, and the other source is never consulted.
 */
package com.security.brows.ui

import android.content.Context
import com.lorrodex.videobrowsdownload.BrowsVideoPrepare
import com.security.brows.room.BrowsVideoDownloadBean

/**
 * Opens the page of a finished download or of a detected video in the device's browser.
 */
class OpenSafariAction private constructor(
    private val context: Context,
    private val downloadedBean: BrowsVideoDownloadBean?,
    private val videoPrepare: BrowsVideoPrepare?
) : Function0<Unit> {
    constructor(downloadedBean: BrowsVideoDownloadBean, context: Context) : this(context, downloadedBean, null)
    constructor(videoPrepare: BrowsVideoPrepare, context: Context) : this(context, null, videoPrepare)

    override fun invoke() { //popup点击事件
        if (downloadedBean != null) {
            if(!downloadedBean.webUrl.isNullOrEmpty()){
                SecurityBrowsTabWebActivity.startSafari(context, downloadedBean.webUrl!!)
            }
        } else if (videoPrepare != null) {
            if (videoPrepare.webUrl.length > 0) {
                SecurityBrowsTabWebActivity.startSafari(context, videoPrepare.webUrl)
            }
        }
    }
}
