/*
 * Builds one WebView for a browser tab and wires it to the tab's view model through a page client,
 * a chrome client and a JavaScript interface named VideoInfoJSI. The factory runs once, when the
 * view is first created; later recompositions pass that same WebView to updateWebview. Before
 * changing any setting, it records the WebView's default user agent both in Default and in the
 * "ua" shared preferences.
 */
package com.lorrodex.videobrowsdownload

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import com.evvinor.download.helper.Default

@Composable
fun BrowsMyWebView(
    tabWebViewModel: BrowsTabWebViewModel,
    updateWebview: (WebView) -> Unit
) {
    AndroidView(
        factory = { webViewContext ->
            return@AndroidView WebView(webViewContext)
                .apply webView@{
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    webViewClient = BrowsMyWebviewClien(this, tabWebViewModel)
                    webChromeClient = BrowsMyWebChromeClient(tabWebViewModel)
                    val webSettings = settings
                    CookieManager.getInstance().apply {
                        setAcceptCookie(true)
                        // Third-party cookie acceptance is set per WebView, so this call affects
                        // only this instance, while setAcceptCookie applies app-wide.
                        setAcceptThirdPartyCookies(this@webView, true)
                    }
                    // safeBrowsingEnabled exists from API 26. The version check and the empty
                    // catch keep older devices, or a throwing setter, from breaking the factory.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            webSettings.safeBrowsingEnabled = true
                        } catch (e: Exception) {
                        }
                    }
                    webSettings.setGeolocationEnabled(false)
                    // The user agent is read here, before the settings below, and nothing in this
                    // factory changes it, so the stored value is the WebView default.
                    val useragent = webSettings.userAgentString
                    Default.userAgentString = useragent
                    // A failure to write preferences is ignored, so the in-memory Default value is
                    // still set.
                    try {
                        BrowsApplication.context
                            .getSharedPreferences("ua", Context.MODE_PRIVATE).edit()
                            .putString("ua", useragent)
                            .apply()
                    } catch (e: Exception) {
                    }
                    webSettings.javaScriptEnabled = true
                    webSettings.builtInZoomControls = true
                    webSettings.mediaPlaybackRequiresUserGesture = true //阻止在不与用户互动的情况下自动播放视频
                    webSettings.offscreenPreRaster = false           //不启用离屏预光栅化
                    //不允许JS打开窗口
                    webSettings.javaScriptCanOpenWindowsAutomatically = false
                    //不允许访问文件
                    webSettings.allowFileAccess = false
                    webSettings.allowContentAccess = true
                    // 不使用缓存
                    webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
                    webSettings.blockNetworkLoads = false
                    webSettings.blockNetworkImage = false
                    //允许加载网页的图片等内容
                    webSettings.loadsImagesAutomatically = true
                    //不显示缩放按钮
                    webSettings.displayZoomControls = false
                    webSettings.useWideViewPort = true

                    webSettings.domStorageEnabled = true
                    // Compatibility mode lets an HTTPS page load some insecure subresources, as
                    // the platform decides per resource type.
                    webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                    // Page scripts can call the methods that BrowsJavsscripShowVideo exposes
                    // through the name VideoInfoJSI; it shares tabWebViewModel with both clients.
                    addJavascriptInterface(
                        BrowsJavsscripShowVideo(tabWebViewModel),
                        "VideoInfoJSI"
                    )
                }
        },
        update = updateWebview
    )
}
