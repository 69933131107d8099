/*
 * Treats a downloaded file as valid only when its length on disk equals the response's content
 * length.
 */
package com.evvinor.download.core

import com.evvinor.download.utils.contentLength
import java.io.File
import okhttp3.ResponseBody
import retrofit2.Response

object DefaultFileValidator : FileValidator {
    override fun validate(file: File, param: DownloadParam, resp: Response<ResponseBody>): Boolean =
        file.length() == resp.contentLength()
}
