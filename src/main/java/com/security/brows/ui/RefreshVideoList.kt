/*
 * Rebuilds a Compose observable list so that it holds exactly the values of the application view
 * model's downloading task map.
 */
package com.security.brows.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.lorrodex.videobrowsdownload.BrowsApplication
import com.lorrodex.videobrowsdownload.BrowsVideoPrepare

fun refreshVideoList(videoList: SnapshotStateList<BrowsVideoPrepare>) {
    // Clearing before adding keeps tasks already gone from the map out of the list.
    videoList.clear()
    val browsVideoPrepareList = BrowsApplication.browsMyViewModel.downloadingTaskMap.values
    videoList.addAll(browsVideoPrepareList)
}
