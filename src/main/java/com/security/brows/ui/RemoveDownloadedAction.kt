/*
 * When clicked in a popup, hands the given context and download record to the application-wide
 * view model's rmDownloaded.
 */
package com.security.brows.ui

import android.content.Context
import com.lorrodex.videobrowsdownload.BrowsApplication
import com.security.brows.room.BrowsVideoDownloadBean

class RemoveDownloadedAction(private val context: Context, private val downloadedBean: BrowsVideoDownloadBean): Function0<Unit> {


    override fun invoke() {//popup 点击事件;
        BrowsApplication.browsMyViewModel.rmDownloaded(context, downloadedBean)
    }
}
