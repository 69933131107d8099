/*
 * Pairs an optional download task with its state and a time value.
 */
package com.lorrodex.videobrowsdownload

import com.evvinor.download.State
import com.evvinor.download.core.DownloadTask

data class BrowsDownLoadWrapper(
    val task: DownloadTask? = null,
    val state: State? = null,
    val time: Long = 0,
)
