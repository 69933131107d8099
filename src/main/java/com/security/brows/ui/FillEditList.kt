/*
 * Selects every current history entry by copying the list into the shared selection map, keyed by
 * time.
 */
package com.security.brows.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.security.brows.room.BrowsWebHistoryBean
import kotlinx.coroutines.CoroutineScope

class FillEditList(private val historyList: State<List<BrowsWebHistoryBean>?>, private val editList: SnapshotStateMap<Long, BrowsWebHistoryBean>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A null list adds nothing, and when two entries share a time the later one stays.
            historyList.value?.forEach { editList.put(it.time, it) }
        } catch (e: Exception) {
        }
    }


}
