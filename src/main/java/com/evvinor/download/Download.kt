package com.evvinor.download

import com.evvinor.download.core.DownloadConfig
import com.evvinor.download.core.DownloadParam
import com.evvinor.download.core.DownloadTask
import kotlinx.coroutines.CoroutineScope

/**
 * Every call that passes no config shares this one, and so shares its task manager, queue and HTTP
 * client.
 */
private val defaultConfig by lazy { DownloadConfig() }

/**
 * Creates the task of a URL, or returns the one the task manager already holds for it; call
 * start() to run it.
 */
fun CoroutineScope.download(
    url: String,
    saveName: String = "",
    savePath: String,
    downloadConfig: DownloadConfig = defaultConfig
): DownloadTask {
    // The task is built even when one already exists; add decides which task is returned.
    val task = DownloadTask(this, DownloadParam(url, saveName, savePath), downloadConfig)
    return downloadConfig.taskManager.add(task)
}
