/*
 * Opens a downloaded video file in whichever external app the system resolves for a video view
 * intent. The stored path is wrapped in a FileProvider content URI and sent with a read grant, and
 * any exception is printed and swallowed.
 */
package com.security.brows.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import com.security.brows.room.BrowsVideoDownloadBean
import java.io.File

class OpenDownloadedVideo(private val downloadedBean: BrowsVideoDownloadBean, private val context: Context): Function0<Unit> {


    override fun invoke() {

        try {
            Log.i("打开下载的视频", downloadedBean.downloadFilePath.toString())
            val file = File(downloadedBean.downloadFilePath)
            // The authority is the package name, so a FileProvider must be declared under that
            // authority; getUriForFile throws for files outside its configured paths, which ends
            // in the catch.
            val data: Uri = FileProvider.getUriForFile(
                context, context.packageName, file
            )

            val intent = Intent(Intent.ACTION_VIEW)

            val contentType = "video/*"

            intent.type = contentType
            intent.setDataAndType(data, contentType)
            // The read grant lets the receiving app open the content URI without its own storage
            // access.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
