// Stand-in for the ad banner of the start page: ad services are not rebuilt here, so it shows
// no ad and takes no room.
package com.security.brows.ui

import androidx.compose.runtime.Composable

@Composable
fun BannerAD() {
}
