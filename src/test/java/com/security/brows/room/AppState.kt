package com.security.brows.room

import com.lorrodex.videobrowsdownload.BrowsApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/**
 * The app keeps its database and downloads for the process; each Robolectric test has its own
 * files, so a test ends by closing them and the next one starts with its own.
 */
fun forgetAppState() {
    BrowsApplication.browsMyViewModel.downloadingTaskMap.values.forEach { it.downloadWrapper.value?.task?.remove() }
    BrowsApplication.browsMyViewModel.downloadingTaskMap.clear()
    val helper = BrowsRoomHelper::class.java
    (helper.getDeclaredField("appDatabase").apply { isAccessible = true }.get(BrowsRoomHelper) as BrowsRoomDatabase?)?.close()
    listOf("dao", "appDatabase").forEach { helper.getDeclaredField(it).apply { isAccessible = true }.set(BrowsRoomHelper, null) }
}

/** The app's start opens the database on a background thread: waits until it has. */
suspend fun awaitAppDatabase() {
    val daoField = BrowsRoomHelper::class.java.getDeclaredField("dao").apply { isAccessible = true }
    withTimeout(5000) { while (daoField.get(BrowsRoomHelper) == null) delay(10) }
}
