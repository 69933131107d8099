/*
 * A process-wide download queue. enqueue records a task in tempMap under its tag, then sends it
 * over an unbuffered channel that maxTask coroutines consume concurrently. A consumer starts a
 * task only if its tag is still in tempMap, so a task dequeued before pickup is skipped. Once
 * suspendStart returns, the consumer removes the tag.
 */
package com.evvinor.download.core

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * 下载队列
 */
class DefaultDownloadQueue private constructor(private val maxTask: Int) : DownloadQueue {

    companion object {
        private var instance: DefaultDownloadQueue? = null
        private val lock = Any()

        /**
         * Double-checked creation: only the first call's maxTask is used, and later calls return
         * the existing instance.
         */
        fun get(maxTask: Int = 10): DefaultDownloadQueue = instance ?: synchronized(lock) {
            instance ?: DefaultDownloadQueue(maxTask).also {
                instance = it
            }
        }
    }

    private val channel = Channel<DownloadTask>()
    private val tempMap = ConcurrentHashMap<String, DownloadTask>()

    init {
        GlobalScope.launch {
            repeat(maxTask) {
                launch {
                    channel.consumeEach {
                        if (contain(it)) {
                            it.suspendStart()
                            dequeue(it)
                        }
                    }
                }
            }
        }
    }

    override suspend fun enqueue(task: DownloadTask) {
        tempMap[task.param.tag()] = task
        channel.send(task)
    }

    override suspend fun dequeue(task: DownloadTask) {
        tempMap.remove(task.param.tag())
    }

    internal fun contain(task: DownloadTask): Boolean {
        return tempMap[task.param.tag()] != null
    }
}
