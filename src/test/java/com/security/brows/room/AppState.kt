package com.security.brows.room

import android.os.Handler
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import com.lorrodex.videobrowsdownload.BrowsApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/**
 * The app keeps its database and downloads for the process; each Robolectric test has its own
 * files, so a test ends by closing them and the next one starts with its own.
 */
fun forgetAppState() {
    // Drops any main-looper executor a test set through roomOnMainLooper.
    ArchTaskExecutor.getInstance().setDelegate(null)
    // Running downloads are removed before the map is cleared, so none keeps writing into the next
    // test's files.
    BrowsApplication.browsMyViewModel.downloadingTaskMap.values.forEach { it.downloadWrapper.value?.task?.remove() }
    BrowsApplication.browsMyViewModel.downloadingTaskMap.clear()
    val helper = BrowsRoomHelper::class.java
    // a query waits for an open in progress (the app's start) to end: closing during it would deadlock Room
    (helper.getDeclaredField("dao").apply { isAccessible = true }.get(BrowsRoomHelper) as BrowsVideoDao?)?.getDownloadingVideo()
    (helper.getDeclaredField("appDatabase").apply { isAccessible = true }.get(BrowsRoomHelper) as BrowsRoomDatabase?)?.close()
    // With both fields null, the next getDao opens a database in the next test's files.
    listOf("dao", "appDatabase").forEach { helper.getDeclaredField(it).apply { isAccessible = true }.set(BrowsRoomHelper, null) }
}

/** The app's start opens the database on a background thread: waits until it has. */
suspend fun awaitAppDatabase() {
    val daoField = BrowsRoomHelper::class.java.getDeclaredField("dao").apply { isAccessible = true }
    // Polls every 10 ms and fails with a timeout after five seconds.
    withTimeout(5000) { while (daoField.get(BrowsRoomHelper) == null) delay(10) }
}

/**
 * Room runs its queries and flow updates on ArchTaskExecutor's disk threads, and the Compose test rule
 * resumes a collecting screen on the thread that sends: its recomposition would run off the main thread.
 * Run on the main thread (posted there from others), each update recomposes there, as on a device (the app
 * allows main-thread queries).
 */
fun roomOnMainLooper() = ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
    private val main = Handler(Looper.getMainLooper())
    // On the main thread a query runs at once, because posting it would queue it behind a caller
    // waiting for it.
    override fun executeOnDiskIO(runnable: Runnable) { if (isMainThread()) runnable.run() else main.post(runnable) }
    override fun postToMainThread(runnable: Runnable) { main.post(runnable) }
    override fun isMainThread() = Looper.getMainLooper().isCurrentThread
})
