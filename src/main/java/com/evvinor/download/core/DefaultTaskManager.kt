/*
 * Keeps one task per tag; add returns the task already registered under that tag, or else stores
 * and returns the given one.
 */
package com.evvinor.download.core

import java.util.concurrent.ConcurrentHashMap

object DefaultTaskManager : TaskManager {
    private val taskMap = ConcurrentHashMap<String, DownloadTask>()

    override fun add(task: DownloadTask): DownloadTask {
        return taskMap.putIfAbsent(task.param.tag(), task) ?: task
    }

    override fun remove(task: DownloadTask) {
        taskMap.remove(task.param.tag())
    }
}
