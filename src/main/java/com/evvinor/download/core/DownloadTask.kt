package com.evvinor.download.core

import com.evvinor.download.Progress
import com.evvinor.download.State
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * 下载任务：start() 把任务放进下载队列，队列空闲时调用 suspendStart() 真正下载
 */
open class DownloadTask(
    val coroutineScope: CoroutineScope,
    val param: DownloadParam,
    val config: DownloadConfig
) {
    @Volatile
    private var state: State = State.None()

    @Volatile
    private var downloader: Downloader? = null
    private var job: Job? = null

    @Volatile
    private var removed = false

    /**
     * Waiting and Downloading both count as started, so start() cannot queue the same task twice.
     */
    fun isStarted(): Boolean = state is State.Waiting || state is State.Downloading

    fun isFailed(): Boolean = state is State.Failed

    fun isSucceed(): Boolean = state is State.Succeed

    /**
     * Queues a new or stopped task; false when it is already running, finished or failed (a
     * failed task is replaced by a new one).
     */
    @Synchronized
    fun start(): Boolean {
        // Only a None or Stopped task may start, and its last progress carries into Waiting.
        if (isStarted() || isSucceed() || isFailed()) return false
        state = State.Waiting(state.progress)
        // Enqueueing runs in its own coroutine; suspendStart later replaces this job with the
        // download's job.
        job = coroutineScope.launch { config.queue.enqueue(this@DownloadTask) }
        return true
    }

    /**
     * Runs the download; called by the queue's worker, which waits for it to end.
     */
    suspend fun suspendStart() {
        val downloadJob = synchronized(this) {
            // A task that was stopped while waiting is skipped, and the queue's worker returns at
            // once.
            if (state !is State.Waiting) return
            state = State.Downloading(state.progress)
            // The job is stored under the lock, so a later stop() always sees it and can cancel
            // it.
            coroutineScope.launch { runDownload() }.also { job = it }
        }
        downloadJob.join()
    }

    private suspend fun runDownload() {
        var current: Downloader? = null
        try {
            // "bytes=0-" asks for the whole file; a 206 answer tells the dispatcher that ranges
            // work.
            val resp = config.request(param.url, mapOf("Range" to "bytes=0-"))
            if (!resp.isSuccessful) {
                // The error body is closed so the connection is released.
                resp.errorBody()?.close()
                throw IOException("HTTP ${resp.code()}")
            }
            current = config.dispatcher.dispatch(this, resp)
            downloader = current
            current.download(param, config, resp)
            finish(State.Succeed(current.queryProgress()), current)
        } catch (e: CancellationException) {
            // On cancel the state is left as stop() set it; only the actor is closed.
            finish(null, current)
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // Failed keeps the downloader's last progress, or the state's own progress when no
            // downloader was made.
            finish(State.Failed(current?.queryProgress() ?: state.progress), current)
        }
    }

    private fun finish(newState: State?, used: Downloader?) {
        synchronized(this) {
            // Only a task still Downloading changes state, so a stop that came first keeps
            // Stopped.
            if (newState != null && state is State.Downloading) state = newState
            downloader = null
        }
        used?.getActor()?.close()
        // A finished task leaves the task manager, so the same url can be downloaded again.
        if (isSucceed()) config.taskManager.remove(this)
    }

    fun stop() {
        synchronized(this) {
            if (!isStarted()) return
            state = State.Stopped(state.progress)
            job?.cancel()
        }
        coroutineScope.launch { config.queue.dequeue(this@DownloadTask) }
    }

    /**
     * Stops the task and forgets it; with deleteFile its file and resume data go too.
     */
    fun remove(deleteFile: Boolean = true) {
        // This is set before stop(), so the state flow ends without emitting Stopped.
        removed = true
        stop()
        config.taskManager.remove(this)
        if (deleteFile) {
            param.file().delete()
            param.tmpFile().delete()
            param.segmentDir().deleteRecursively()
        }
    }

    fun file(): File? = if (param.saveName.isEmpty()) null else param.file()

    /**
     * The state every interval ms, with the progress of a running download; it ends with Succeed
     * or Failed, after which the task does not run again, or without a value once the task is removed.
     */
    fun state(interval: Long = 200): Flow<State> = flow {
        while (!removed) {
            val running = downloader
            val current = state
            if (current is State.Downloading && running != null) {
                val progress = try {
                    running.queryProgress()
                } catch (e: Exception) {
                    current.progress
                }
                // The state is replaced only if nothing changed it during the query; identity, not
                // equality, is compared.
                synchronized(this@DownloadTask) { if (state === current) state = State.Downloading(progress) }
            }
            val emitted = state
            // Checked again after the query, so a removal that happened during it emits nothing.
            if (removed) break
            emit(emitted)
            if (emitted is State.Succeed || emitted is State.Failed) break
            delay(interval)
        }
    }
}
