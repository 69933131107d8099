/*
 * Toggles the current page's favorite state as a no-argument function, running the database delete
 * or the view-model add inside a coroutine launched on the given scope.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState

import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.BrowsWebFavoriteBean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FavoriteToggleAction(
    private val scope: CoroutineScope,
    private val isFavorite: MutableState<BrowsWebFavoriteBean?>,
    private val activity: SecurityBrowsTabWebActivity,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Removes the current page from favorites if present, otherwise adds it
            if (isFavorite.value != null) {
                BrowsRoomHelper.getDao().deleteWebFavorite(isFavorite.value!!)
                // Clearing the state makes the next call take the add branch.
                isFavorite.value = null
            } else {
                isFavorite.value = activity.tabWebViewModel.addFavorite()
            }
        }
    }
}
