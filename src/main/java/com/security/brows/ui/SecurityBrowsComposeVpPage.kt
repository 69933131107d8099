/*
 * Builds a home page grid of favorite sites: a full-width search bar, a banner, a heading, then
 * one tile per BrowsWebFavoriteBean in list. ComposeVpPage reads list.value each time it composes,
 * so swapping the list state redraws the tiles. The favoriteSelect map comes from the caller and
 * holds the selection, keyed by webUrl. While that map is non-empty, taps on tiles toggle
 * selection instead of opening pages. HomeSearchCompose keeps its own typed text and opens it,
 * whether typed or pasted from the clipboard, through SecurityBrowsTabWebActivity.start.
 */
package com.security.brows.ui

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lorrodex.videobrowsdownload.R
import com.security.brows.room.BrowsWebFavoriteBean
import com.security.brows.values.SecurityBrowsColorsScheme
import com.security.brows.values.SecurityBrowsDrawable

/**
 * The opt-in covers combinedClickable and animateItemPlacement. stateFavorite is created by the
 * caller, so the scroll position is held outside this function.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ComposeVpPage(
    colorsScheme: SecurityBrowsColorsScheme,
    drawableScheme: SecurityBrowsDrawable,
    favoriteSelect: SnapshotStateMap<String, BrowsWebFavoriteBean>,
    list: State<List<BrowsWebFavoriteBean>>,
    stateFavorite: LazyGridState
) {
    val context = LocalContext.current
    // Adaptive fits as many columns of at least 63dp as the width allows, counting the 20dp gaps.
    // For example, a 360dp screen minus 20dp of padding leaves 340dp, and (340 + 20) / (63 + 20)
    // rounds down to 4 columns, each (340 - 3 * 20) / 4 = 70dp wide.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(63.dp),
        modifier = Modifier.fillMaxSize(),
        state = stateFavorite,
        contentPadding = PaddingValues(
            horizontal = 10.dp
        ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // maxLineSpan makes this item take every column of its row, whatever the column count, so
        // the search bar always spans the full width.
        item(span = { GridItemSpan(this.maxLineSpan) }) {
            HomeSearchCompose(colorsScheme, context, drawableScheme)
        }
        item(span = { GridItemSpan(this.maxLineSpan) }) {
            BannerAD()
        }
        // Full-width heading placed between the banner and the tiles.
        item(span = { GridItemSpan(this.maxLineSpan) }) {
            Text(
                "快捷搜索",
                Modifier.padding(start = 16.dp, bottom = 10.dp),
                color = colorsScheme.historyItemTitle,
                fontSize = 16.sp
            )
        }
        // No key is passed, so each tile is identified by its index in list.value. Every tile
        // shares the same null content type.
        items(
            items = list.value,
            contentType = { null }
        ) { bean ->
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .animateItemPlacement()
                    .width(63.dp)
                    .combinedClickable(
                        interactionSource = remember {
                            // Each tile remembers its own interaction source, which feeds the
                            // ripple.
                            MutableInteractionSource()
                        },
                        indication = rememberRipple(),
                        onLongClick = {
                            if (favoriteSelect.containsKey(bean.webUrl)) {
                                // A long press toggles this tile's url: if it is present it is
                                // removed, otherwise it is added with the bean as the value. The
                                // first long press makes the map non-empty, which starts selection
                                // mode.
                                favoriteSelect.remove(bean.webUrl)
                            } else {
                                // Beans that share a webUrl share one key, so selecting one marks
                                // all of them, and the map keeps whichever bean was toggled last.
                                favoriteSelect[bean.webUrl] = bean
                            }
                        },
                        onClick = {
                            // 选择模式下切换选中状态，否则打开网页
                            if (favoriteSelect.isNotEmpty()) {
                                // In selection mode a tap toggles just as a long press does.
                                // Removing the last entry empties the map, so the next tap opens a
                                // page again.
                                if (favoriteSelect.containsKey(bean.webUrl)) {
                                    favoriteSelect.remove(bean.webUrl)
                                } else {
                                    favoriteSelect[bean.webUrl] = bean
                                }
                            } else {
                                // Outside selection mode a tap opens the tile's webUrl.
                                SecurityBrowsTabWebActivity.start(context, bean.webUrl)
                            }

                        }),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The tile's height is a 5dp top gap, the 52dp icon, an 8dp gap, one line of text
                // and a 5dp bottom gap.
                Spacer(modifier = Modifier.height(5.dp))
                Box(
                    modifier = Modifier.size(52.dp)
                ) {
                    // The local icon is used when it is non-empty, otherwise iconUrl. For example,
                    // an icon of "" falls back to iconUrl. The image is cropped into a circle that
                    // fills the 52dp box.
                    AsyncImage(
                        model = if (bean.icon.isNullOrEmpty()) bean.iconUrl else bean.icon,
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )

                    // The check mark is drawn after the icon, so it sits on top of it in the box's
                    // top-start corner, inset by 2dp. favoriteSelect is snapshot state, so
                    // toggling an entry recomposes the tile and the mark appears or disappears.
                    if (favoriteSelect.containsKey(bean.webUrl)) {
                        Image(
                            painter = painterResource(id = R.drawable.brows_select_),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(2.dp)
                                .size(16.dp)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                // The label is the title, falling back to webUrl, then to an empty string. It is
                // cut to one ellipsized line within the 63dp tile.
                Text(
                    text = if (bean.title.isNullOrEmpty()) (bean.webUrl ?: "") else bean.title ?: "",
                    color = colorsScheme.historyItemTitle,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(5.dp))
            }
        }
    }
}

/**
 * The context comes from the caller and is used both to start the page activity and to reach the
 * clipboard service.
 */
@Composable
private fun HomeSearchCompose(
    colorsScheme: SecurityBrowsColorsScheme,
    context: Context,
    drawableScheme: SecurityBrowsDrawable
) {
    // The typed text lives only in this composable's remember slot. It is not rememberSaveable, so
    // it is not restored when the activity is recreated.
    var searchUrlText by remember { mutableStateOf("") }
    // The bar is 42dp tall. The 1dp padding here plus the row's 6dp put the border 7dp from the
    // start edge.
    Box(
        modifier = Modifier
            .padding(start = 1.dp, top = 13.dp, end = 6.dp)
            .fillMaxWidth()
            .height(42.dp)
    ) {

        Row(
            modifier = Modifier
                .padding(start = 6.dp)
                .fillMaxSize()
                .border(
                    width = 1.dp, colorsScheme.pageSearchBorder, RoundedCornerShape(10.dp)
                )
        ) {

            // weight(1f) gives the field the width left over after the copy and search buttons.
            // The IME Search action starts the same activity with the same trimmed text as the
            // search button.
            BasicTextField(
                value = searchUrlText,
                onValueChange = {
                    searchUrlText = it
                },
                modifier = Modifier
                    .focusable(enabled = false)
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(horizontal = 14.dp),
                textStyle = TextStyle(
                    color = colorsScheme.pageSearchUrl, fontSize = 15.sp
                ),
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(onSearch = {
                    SecurityBrowsTabWebActivity.start(context, searchUrlText.trim())
                }),
                singleLine = true,
                cursorBrush = SolidColor(colorsScheme.cursorBrush)
            ) { textField ->
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier.weight(1f)
                    ) {
                        // The hint shows only while the text is empty. textField() is drawn after
                        // it in the same Box, so the cursor sits over the hint.
                        if (searchUrlText.isEmpty()) Text(
                            text = "请粘贴或输入网址",
                            color = colorsScheme.pageSearchUrl.copy(0.5f),
                            fontSize = 15.sp
                        )
                        textField()
                    }
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable(
                        interactionSource = remember {
                            MutableInteractionSource()
                        }, indication = rememberRipple(), onClick = {
                            // 从剪贴板粘贴网址
                            try {
                                // A failure in this lookup or cast is caught below, and the field
                                // is left unchanged.
                                val clipboardManager =
                                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                if (clipboardManager.hasPrimaryClip()) {
                                    val primaryClip = clipboardManager.primaryClip
                                    // The itemCount check makes sure getItemAt(0) has an item to
                                    // read.
                                    if (primaryClip != null && primaryClip.itemCount > 0) {
                                        // getItemAt(0).text is null for clips holding a URI or
                                        // intent only; the field is then left as it was.
                                        val text = primaryClip.getItemAt(0).text
                                        // Pasted text replaces the whole field with surrounding
                                        // whitespace trimmed, so "  some text \n" becomes "some
                                        // text". Pasting does not start a search; the user still
                                        // has to press search.
                                        if (text != null) searchUrlText = text.toString().trim()
                                    }
                                }
                            } catch (e: Exception) {
                                // The exception is printed and nothing else happens, so the field
                                // keeps its previous text.
                                e.printStackTrace()
                            }
                        })
            ) {
                // The copy icon sits inside the paste button, with 10dp of padding before the
                // search button.
                Image(
                    painter = painterResource(id = drawableScheme.copy),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .align(Alignment.Center)
                        .size(16.dp)
                )
            }

            // The search button is 60dp wide. Only its end corners are rounded, to match the 10dp
            // rounded border of the row around it. Its click passes the trimmed text, just as the
            // IME Search action does.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(60.dp)
                    .background(
                        color = colorsScheme.pageSearchActionBg,
                        RoundedCornerShape(
                            topEnd = 10.dp,
                            bottomEnd = 10.dp
                        )
                    )
                    .clickable(
                        interactionSource = remember {
                            MutableInteractionSource()
                        },
                        indication = rememberRipple(),
                        onClick = {
                            SecurityBrowsTabWebActivity.start(context, searchUrlText.trim())
                        }
                    )
            ) {
                // The search icon is centered in the 60dp button.
                Image(
                    painter = painterResource(id = drawableScheme.search),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(16.dp)
                )
            }
        }
    }
}
