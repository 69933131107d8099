/*
 * Handles a tap on a history row: in edit mode it toggles that entry's selection, keyed by its
 * time; otherwise it opens the entry's URL in the tab web activity.
 */
package com.security.brows.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.security.brows.room.BrowsWebHistoryBean

internal class ItemClickAction(
    private val isEditMode: MutableState<Boolean>,
    private val editList: SnapshotStateMap<Long, BrowsWebHistoryBean>,
    private val item: BrowsWebHistoryBean,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        if (isEditMode.value) {
            if (editList.containsKey(item.time)) {
                editList.remove(item.time)
                // Removing the last selected entry also turns edit mode off, so editing ends with
                // an empty selection.
                if (editList.isEmpty()) {
                    isEditMode.value = false
                }
            } else {
                // Entries sharing a time share one key, so selecting one replaces the other.
                editList[item.time] = item
            }
        } else {
            SecurityBrowsTabWebActivity.start(context, item.webUrl)
        }
    }
}
