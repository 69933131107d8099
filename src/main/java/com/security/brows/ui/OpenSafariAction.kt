package com.security.brows.ui

import android.content.Context
import com.security.brows.room.BrowsVideoDownloadBean

class OpenSafariAction(private val downloadedBean: BrowsVideoDownloadBean, private val context: Context): Function0<Unit> {


    override fun invoke() { //popup点击事件
        // The null check makes the non-null assertion below hold.
        if(!downloadedBean.webUrl.isNullOrEmpty()){
            SecurityBrowsTabWebActivity.startSafari(context, downloadedBean.webUrl!!)
        }
    }
}
