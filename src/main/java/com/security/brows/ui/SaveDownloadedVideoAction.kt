/*
 * Hands a finished download to the application view model's saveFileToSdcard from a popup menu
 * item. When the record has a path, invoke shows a toast and closes the menu through the shared
 * showPopupMenu state, then launches the save on the IO dispatcher.
 */
package com.security.brows.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.lorrodex.videobrowsdownload.BrowsApplication
import com.security.brows.room.BrowsVideoDownloadBean
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveDownloadedVideoAction(private val downloadedBean: BrowsVideoDownloadBean, private val context: Context, private val showPopupMenu: MutableState<Boolean>): Function0<Unit> {


    override fun invoke() { //popup点击事件
        // 1、获取下载完成的文件路径
        val filePath = downloadedBean.downloadFilePath
        if(!filePath.isNullOrEmpty()){
            // 2、保存文件
            Toast.makeText(context, "Saving...", Toast.LENGTH_SHORT).show()
            showPopupMenu.value = false
            val file = File(filePath)
            // A missing or zero-length file is skipped silently, after the toast and menu close
            // have already happened.
            if(file.exists() && file.length() > 0){ //文件存在;
                // A fresh CoroutineScope keeps file work off the main thread and is not tied to
                // the menu's lifetime, so the application context is passed instead of the given
                // one.
                CoroutineScope(Dispatchers.IO).launch {
                    BrowsApplication.browsMyViewModel.saveFileToSdcard(BrowsApplication.context, file, "下载中心");
                }
            }
        }
    }
}
