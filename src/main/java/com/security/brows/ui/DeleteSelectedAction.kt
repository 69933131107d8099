/*
 * Deletes each selected history entry on the IO dispatcher, then clears the selection and leaves
 * edit mode.
 */
package com.security.brows.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.security.brows.room.BrowsWebHistoryBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteSelectedAction(
    private val scope: CoroutineScope,
    val editList: SnapshotStateMap<Long, BrowsWebHistoryBean>,
    val isEditMode: MutableState<Boolean>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // The map is only read here; each entry's delete(context) call runs off the scope's
            // own dispatcher.
            withContext(Dispatchers.IO) {
                editList.forEach {
                    it.value.delete(context)
                }
            }
            // This runs only after every delete has returned, back in the scope's context, so the
            // map is cleared and edit mode turned off there.
            editList.clear()
            isEditMode.value = false
        }
    }
}
