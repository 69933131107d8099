/*
 * Looks up the favorite record for the activity's current page URL through the Room DAO and stores
 * the result in shared state.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState
import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.BrowsWebFavoriteBean

class LoadFavoriteAction(private val activity: SecurityBrowsTabWebActivity,private val isFavorite: MutableState<BrowsWebFavoriteBean?>) {
    suspend operator fun invoke() {
        activity.tabWebViewModel.currentWebUrl.value?.let { url ->
            if (url.isNotEmpty()) {
                isFavorite.value = BrowsRoomHelper.getDao(activity).getFavoriteByUrl(url)
            }
        }
    }
}
