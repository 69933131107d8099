/*
 * Contract for adding tasks to, and removing them from, a download queue.
 */
package com.evvinor.download.core

interface DownloadQueue {
    suspend fun enqueue(task: DownloadTask)
    suspend fun dequeue(task: DownloadTask)
}
