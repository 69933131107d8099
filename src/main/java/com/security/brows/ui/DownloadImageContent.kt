/*
 * Composable content for the download button that draws one of two drawables from the given
 * scheme, stretched to fill its whole area. It recomposes when the video list state changes.
 */
package com.security.brows.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.lorrodex.videobrowsdownload.BrowsVideoPrepare
import com.security.brows.values.SecurityBrowsDrawable

class DownloadImageContent(
    private val videoList: State<List<BrowsVideoPrepare>?>,
    private val drawableScheme: SecurityBrowsDrawable,
) {

    @Composable
    operator fun invoke() {
        Image(
            painter = painterResource(
                id = if (videoList.value.isNullOrEmpty()) drawableScheme.downloadDisDrawable else drawableScheme.downloadDrawable
            ),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
    }
}
