/*
 * Passes a download record's page URL to SecurityBrowsTabWebActivity.start when clicked, and does
 * nothing if the URL is null or empty.
 */
package com.security.brows.ui

import android.content.Context
import com.security.brows.room.BrowsVideoDownloadBean

class OpenWebPageAction(private val downloadedBean: BrowsVideoDownloadBean, private val context: Context): Function0<Unit> {


    override fun invoke() { //popup点击事件
        if(!downloadedBean.webUrl.isNullOrEmpty()){
            SecurityBrowsTabWebActivity.start(context, downloadedBean.webUrl)
        }
    }
}
