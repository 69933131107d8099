/*
 * Shows a full-screen page that loads a given URL in a web view beneath a header with a back icon
 * and a title. Callers open it through start, which puts the url and title into intent extras.
 * preContent reads them into fields before ComposeContent draws, so the web view callback loads
 * the stored url. Back always closes the page rather than stepping through web history.
 */
package com.security.brows.ui

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorrodex.videobrowsdownload.BrowsMyWebView
import com.lorrodex.videobrowsdownload.BrowsTabWebViewModel
import com.security.brows.base.SecurityBaseActivity
import com.security.brows.values.SecurityBrowsColorsScheme
import com.security.brows.values.SecurityBrowsDrawable

class SecurityBrowsPolicyActivity : SecurityBaseActivity() {

    companion object {
        /**
         * The extra keys "url" and "title" must match the keys preContent reads.
         */
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, SecurityBrowsPolicyActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in the BrowsMyWebView callback inside weightedBox and stays null until that
     * callback runs.
     */
    private var webView: WebView? = null
    private var url = ""
    private var title = ""

    override fun preContent() {
        super.preContent()
        // A missing url extra becomes an empty string, which is passed to loadUrl unchanged.
        url = intent.getStringExtra("url").orEmpty()
        // A missing title falls back to a fixed default shown in the header.
        title = intent.getStringExtra("title") ?: "协议内容"
    }

    override
    @Composable
    fun ComposeContent(
        isDarkTheme: Boolean,
        colorsScheme: SecurityBrowsColorsScheme,
        drawableScheme: SecurityBrowsDrawable
    ) {
        val context = LocalContext.current
        // Back closes the activity even if the web view has moved on to other pages.
        BackHandler {
            finish()
        }
        Column(Modifier.fillMaxSize().background(colorsScheme.browsBg)) {
            // The back icon in this header also calls finish, with an unbounded ripple so feedback
            // spreads past the 24 dp icon.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(colorsScheme.browsBg)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 返回按钮
                Image(
                    painter = painterResource(id = drawableScheme.back),
                    contentDescription = "返回",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(bounded = false),
                            onClick = { finish() }
                        )
                )

                Spacer(modifier = Modifier.width(16.dp))

                Text(
                    text = title,
                    color = colorsScheme.homeTitle,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            // Must be called inside the Column, because weight exists only in ColumnScope.
            weightedBox(colorsScheme)
        }
    }

    @Composable
    private fun ColumnScope.weightedBox(colorsScheme: SecurityBrowsColorsScheme) {
        // weight(1f) gives the box whatever height the 56 dp header leaves, so an 800 dp column
        // gives it 744 dp. The clip comes before the background so the white fill follows the
        // rounded top corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .background(Color.White)
        ) {
            // The callback keeps the view in the webView field and loads the url read in
            // preContent.
            BrowsMyWebView(BrowsTabWebViewModel()) { webview ->
                webView = webview
                webview.loadUrl(url)
            }
        }
    }
}
