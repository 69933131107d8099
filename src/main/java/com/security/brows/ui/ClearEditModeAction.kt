/*
 * Leaves history edit mode as a no-argument callback, dropping every selected entry.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.security.brows.room.BrowsWebHistoryBean

internal class ClearEditModeAction(
    private val editList: SnapshotStateMap<Long, BrowsWebHistoryBean>,
    private val isEditMode: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The selection is emptied before edit mode turns off, so no keys are left behind.
        editList.clear()
        isEditMode.value = false
    }
}
