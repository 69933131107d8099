/*
 * Empties the shared map of selected history entries, keyed by time, when called as a no-argument
 * function.
 */
package com.security.brows.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.security.brows.room.BrowsWebHistoryBean

class ClearEditList(private val editList: SnapshotStateMap<Long, BrowsWebHistoryBean>) : Function0<Unit> {

    override fun invoke() {
        clearEditList()
    }

    fun clearEditList() {
        editList.clear()
    }

}
