package com.security.brows.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.security.brows.room.BrowsWebHistoryBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ClearHistoryAction(
    val editList: SnapshotStateMap<Long, BrowsWebHistoryBean>,
    private val scope: CoroutineScope,
    private val historyList: State<List<BrowsWebHistoryBean>?>
) : () -> Unit {
    /**
     * Clears the selection at once on the caller's thread, then hands the history list and the
     * emptied map to FillEditList, run as the coroutine context element on the IO
     * dispatcher.
     */
    override fun invoke() {
        editList.clear()
        scope.launch {
            withContext(Dispatchers.IO, FillEditList(historyList, editList))
        }
    }

}
