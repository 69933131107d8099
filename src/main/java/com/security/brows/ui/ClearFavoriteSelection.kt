/*
 * Callable that empties the shared map of selected favorites, so every composable reading it sees
 * no selection.
 */
package com.security.brows.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.security.brows.room.BrowsWebFavoriteBean

internal class ClearFavoriteSelection(private val favoriteSelect: SnapshotStateMap<String, BrowsWebFavoriteBean>): () -> Unit {
    override fun invoke() = favoriteSelect.clear()
}
