/*
 * Click handler for the download button that chooses between the alert dialog and the bottom
 * sheet, depending on whether any prepared videos exist.
 */
package com.security.brows.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lorrodex.videobrowsdownload.BrowsVideoPrepare
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class DownloadButtonClick(
    private val videoList: State<List<BrowsVideoPrepare>?>,
    private val scope: CoroutineScope,
    private val openAlertDialog: MutableState<Boolean>,
    private val sheetState: SheetState,
) : () -> Unit {
    override fun invoke() {
        // A null list and an empty list are treated alike: the dialog opens and the sheet hides.
        // Sheet calls suspend, so they run in the given scope.
        if (videoList.value.isNullOrEmpty()) {
            openAlertDialog.value = true
            scope.launch { sheetState.hide() }
        } else {
            scope.launch { sheetState.expand() }
        }
    }
}
