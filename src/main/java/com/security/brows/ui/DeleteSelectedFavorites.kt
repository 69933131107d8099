/*
 * Callable that deletes every selected favorite in a coroutine on the IO dispatcher and then
 * empties the selection map.
 */
package com.security.brows.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.security.brows.room.BrowsWebFavoriteBean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DeleteSelectedFavorites(
    private val scope: CoroutineScope,
    private val favoriteSelect: SnapshotStateMap<String, BrowsWebFavoriteBean>,
    private val activity: SecurityBrowsHomeActivity
): () -> Unit {
    override fun invoke() {
        // Invoke returns at once, before any bean is deleted.
        scope.launch {
            withContext(Dispatchers.IO) {
                favoriteSelect.values.forEach { bean ->
                    bean.delete(activity)
                }
                // This runs only after each bean's delete call has returned, so the selection is
                // emptied last.
                favoriteSelect.clear()
            }
        }
    }
}
