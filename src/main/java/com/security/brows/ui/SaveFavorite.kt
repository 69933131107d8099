/*
 * Callable that saves a favorite under the title held in shared text state through the Room
 * helper's DAO, then closes the dialog.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState

import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.BrowsWebFavoriteBean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveFavorite(
    private val scope: CoroutineScope,
    private val openAlertDialog: MutableState<Boolean>,
    private val item: BrowsWebFavoriteBean,
    private val textDelegate: MutableState<String>
): () -> Unit {
    override fun invoke() {
        scope.launch {
            item.title = textDelegate.value
            BrowsRoomHelper.getDao().insert(item)
        }
        // This line does not wait for the launched insert, so the dialog can close before the row
        // is written.
        openAlertDialog.value = false
    }
}
