/*
 * Adds a history entry to the selection, keyed by its time, and switches edit mode on.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.security.brows.room.BrowsWebHistoryBean

internal class SelectItemAction(
    private val editList: SnapshotStateMap<Long, BrowsWebHistoryBean>,
    private val item: BrowsWebHistoryBean,
    private val isEditMode: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // An entry already stored under this time is kept rather than replaced.
        if (!editList.containsKey(item.time)) {
            editList[item.time] = item
        }
        isEditMode.value = true
    }
}
