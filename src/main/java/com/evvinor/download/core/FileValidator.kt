package com.evvinor.download.core

import java.io.File
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Called once the file is fully written; false makes the download fail with an IOException.
 */
interface FileValidator {
    /**
     * Whether the downloaded file is whole, judged against the response it came from.
     */
    fun validate(file: File, param: DownloadParam, resp: Response<ResponseBody>): Boolean
}
