package com.lorrodex.videobrowsdownload

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Hands the page's title and icon to the tab's view model and records the visit in history.
 */
class BrowsMyWebChromeClient(val tabWebViewModel: BrowsTabWebViewModel) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // A null title is stored as an empty string. History is saved after a title and again
        // after an icon, so one visit can reach saveHistory more than once.
        tabWebViewModel.webTitle.value = title ?: ""
        tabWebViewModel.saveHistory()
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        super.onReceivedIcon(view, icon)
        tabWebViewModel.webIcon = icon
        tabWebViewModel.saveHistory()
    }

    /**
     * The touch icon's url is only stored; unlike title and icon, it does not save history.
     */
    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
        super.onReceivedTouchIconUrl(view, url, precomposed)
        tabWebViewModel.webIconUrl = url
    }
}
