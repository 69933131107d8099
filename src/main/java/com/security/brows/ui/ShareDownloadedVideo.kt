/*
 * Shares a downloaded file through the system chooser with an ACTION_SEND intent. The file is
 * exposed as a FileProvider content URI under the package-name authority with a read grant. Its
 * MIME type is guessed from the file name. Nothing runs unless the package name contains a fixed
 * substring, and every exception is swallowed.
 */
package com.security.brows.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.security.brows.room.BrowsVideoDownloadBean
import java.io.File
import java.net.URLConnection

class ShareDownloadedVideo(private val context: Context, private val downloadedBean: BrowsVideoDownloadBean): Function0<Unit> {

    override fun invoke() {
        if(context.packageName.contains("downloadbrowsing")){
            try{
                val file = File(downloadedBean.downloadFilePath)
                val contentUri: Uri = FileProvider.getUriForFile(
                    context, context.packageName, file
                )
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = try {URLConnection.guessContentTypeFromName(file.name) ?: "*/*"}catch (e: Exception) { "*/*" }

                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(Intent.createChooser(intent, "分享"))
            }catch (_: Exception) { }
        }
    }
}
