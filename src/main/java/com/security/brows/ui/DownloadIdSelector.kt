/*
 * Maps a download record to its id for use as a list item key.
 */
package com.security.brows.ui

import com.security.brows.room.BrowsVideoDownloadBean

object DownloadIdSelector : Function1<BrowsVideoDownloadBean, Any?> {
    override fun invoke(downloadedBean: BrowsVideoDownloadBean) = downloadedBean.id
}
