/*
 * download() keeps the task that add returns; DownloadTask calls remove on success and from its
 * own remove().
 */
package com.evvinor.download.core

interface TaskManager {
    fun add(task: DownloadTask): DownloadTask
    fun remove(task: DownloadTask)
}
