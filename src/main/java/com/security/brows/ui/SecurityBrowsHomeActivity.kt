/*
 * Home screen with a privacy consent dialog, a header bar, one of three pages and a bottom bar.
 * The pages are start, downloading and finished. The integer in stateTable picks the page shown,
 * the header title and the highlighted tab. TableItem writes that integer when a tab is tapped.
 * The favoriteState map is shared with the start page. While it holds entries, the tab bar is
 * replaced by rename and delete actions, and back clears the selection. The fromWeb extra, set
 * through start, picks the first page, hides the start tab when nonzero, and decides whether
 * onDestroy tears down the shared view model that preContent sets up.
 */
package com.security.brows.ui

import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.lorrodex.videobrowsdownload.BrowsApplication
import com.elleno.download.activity.SettingsActivity
import com.lorrodex.videobrowsdownload.R
import com.security.brows.base.SecurityBaseActivity
import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.BrowsWebFavoriteBean
import com.security.brows.values.SecurityBrowsColorsScheme
import com.security.brows.values.SecurityBrowsDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SecurityBrowsHomeActivity : SecurityBaseActivity() {
    /**
     * Read lazily from the launching intent on first use. A missing extra yields 0. Zero opens on
     * page 0 with all three tabs. Any other value opens on page 1, omits the start tab, and leaves
     * the shared view model running in onDestroy.
     */
    val fromWeb: Int by lazy { intent.getIntExtra("fromWeb", 0) }


    // 检查是否已经同意隐私政策
    private fun hasUserAgreedToPrivacyPolicy(): Boolean {
        // Shares its file and key with setUserAgreedToPrivacyPolicy. The false default means a
        // device that has never agreed gets the consent dialog.
        val prefs = getSharedPreferences("privacy_settings", Context.MODE_PRIVATE)
        return prefs.getBoolean("privacy_policy_agreed", false)
    }

    // 标记用户已同意隐私政策
    fun setUserAgreedToPrivacyPolicy() {
        // apply() writes to disk in the background, but the in-memory preferences change at once.
        // A later read in the same process therefore sees true.
        getSharedPreferences("privacy_settings", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("privacy_policy_agreed", true)
            .apply()
    }

    // 打开URL
    fun openUrl(url: String) {
        try {
            // The title is picked by substring, checked in order. The dialog's two asset paths
            // contain privacy_policy and user_agreement, so each gets its own title. Any other URL
            // falls through to the generic title.
            val title = when {
                url.contains("privacy_policy") -> "隐私政策"
                url.contains("user_agreement") -> "用户协议"
                else -> "协议内容"
            }

            // An exception thrown while launching the policy screen is caught and printed here, so
            // a failed tap leaves the consent dialog as it was.
            SecurityBrowsPolicyActivity.start(this, url, title)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun preContent() {
        // The shared view model's onCreate gets the application context before the base class's
        // preContent runs. It is called on every creation, whatever the value of fromWeb.
        BrowsApplication.browsMyViewModel.onCreate(applicationContext)
        super.preContent()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, including each return to this screen from the history, settings
        // or policy screens. The guide screen is started with false each time.
        SecurityBrowsGuideActivity.start(this, false)
    }

    override fun onDestroy() {
        if (fromWeb == 0)
            BrowsApplication.browsMyViewModel.onDestroy()
        // The superclass call comes after the view model teardown. When fromWeb is nonzero the
        // view model is kept alive for whatever screen launched this one.
        super.onDestroy()
    }

    @Composable
    override fun ComposeContent(
        isDarkTheme: Boolean,
        colorsScheme: SecurityBrowsColorsScheme,
        drawableScheme: SecurityBrowsDrawable
    ) {
        // The scroll states are hoisted here, above the page switch. A page leaves composition
        // when stateTable changes, and keeps its scroll position when its tab is chosen again.
        val pageState = rememberLazyGridState()
        val downloadingState = rememberLazyListState()
        val downloadedState = rememberLazyListState()
        // Holds the favorites selected on the start page. It is a snapshot map, so adding or
        // removing entries recomposes this screen. Non-empty swaps the bottom bar to the selection
        // actions, and exactly one entry enables rename.
        val favoriteState =
            remember { mutableStateMapOf<String, BrowsWebFavoriteBean>() } // 使用SnapshotStateMap
        // The flow is created once inside remember, so recompositions do not start new queries.
        // The list is empty until the DAO's first emission.
        val webFavorites =
            remember { BrowsRoomHelper.getDao(this).getWebFavoriteFlow() }.collectAsState(initial = listOf())
        // Page index: 0 start, 1 downloading, 2 finished. It starts at 1 when opened with a
        // nonzero fromWeb.
        val stateTable = remember { mutableStateOf(if (fromWeb == 0) 0 else 1) }
        val scope = rememberCoroutineScope()
        // Nullable until the LiveData has a value. It is passed to the downloading page and used
        // as that tab's badge count. Null hides the badge.
        val downloadingSize =
            BrowsApplication.browsMyViewModel.downloadingTaskSize.observeAsState()
        // The downloaded list's size becomes the finished tab's badge count. The initial empty
        // list gives 0 and no badge until the DAO emits.
        val downloadedSize =
            remember { BrowsRoomHelper.getDao().getDownloadedVideoFlow() }.collectAsState(initial = mutableListOf())
        // Each tap of the page title flips this between 1 (page titles) and 0 (file names) for the
        // downloading and downloaded pages.
        val showTitle = remember { mutableStateOf(1) }

        // Computed once while this composition lives, so the dialog appears on each launch until
        // the user agrees.
        val showPrivacyPolicy = remember { mutableStateOf(!hasUserAgreedToPrivacyPolicy()) }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorsScheme.browsBg),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // 顶部标题栏
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                // The title follows stateTable, with every value other than 0 and 1 shown as
                // finished. ToggleDisplayItemTitle(showTitle) is called during composition, and
                // the function it returns becomes the click handler.
                Text(
                    text = when (stateTable.value) {
                        0 -> "开始"
                        1 -> "下载中"
                        else -> "已完成"
                    },
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                            onClick = ToggleDisplayItemTitle(showTitle),
                        ),
                    color = colorsScheme.homeTitle, fontSize = 20.sp
                )
                // The history button starts the history screen on top of this one.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(50.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                        ) { SecurityBrowsHistoryActivity.start(this@SecurityBrowsHomeActivity) }
                ) {
                    Image(
                        painter = painterResource(id = drawableScheme.historyLogoDrawable),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(20.dp)
                    )
                }
                // The button with the more-menu icon opens SettingsActivity.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(50.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                        ) {
                            startActivity(
                                Intent(
                                    this@SecurityBrowsHomeActivity,
                                    SettingsActivity::class.java
                                )
                            )
                        }
                ) {
                    Image(
                        painter = painterResource(id = drawableScheme.historyMoreMenuDrawable),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(20.dp)
                    )
                }
            }

            // weight(1f) gives the page area all the height left after the header and bottom bar,
            // so the bar stays pinned to the bottom.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // Only the selected page is composed. The favorites map and favorites flow go to
                // the start page. The size sources and the shared showTitle flag go to the two
                // download pages.
                if (stateTable.value == 0) {
                    ComposeVpPage(
                        colorsScheme,
                        drawableScheme,
                        favoriteState, // 传递SnapshotStateMap
                        webFavorites, stateFavorite = pageState
                    )
                } else if (stateTable.value == 1) {
                    ComposeVpProgress(
                        downloadingSize,
                        colorsScheme,
                        drawableScheme,
                        downloadingState,
                        showTitle
                    )
                } else if (stateTable.value == 2) {
                    ComposeVpDownloaded(
                        downloadedSize,
                        colorsScheme,
                        drawableScheme,
                        downloadedState,
                        showTitle
                    )
                }
            }
            // 分割线
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                colorsScheme.homeTabSpace.copy(0.3f),
                                Color.Transparent
                            )
                        )
                    )
            )
            // The selection state chooses which bottom bar is drawn. Clearing favoriteState, by
            // back or by deletion, brings the tab bar back.
            if (favoriteState.isEmpty()) {
                // 底部导航栏
                Row(
                    modifier = Modifier
                        .height(70.dp)
                        .background(
                            colorsScheme.homeTabBg,
                            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                        )
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // With a nonzero fromWeb the start tab is not drawn. stateTable is handed only
                    // to the tab items, so page 0 then cannot be reached from this screen.
                    if (fromWeb == 0) {
                        TableItem(
                            this@Row, scope, stateTable, 0,
                            drawableScheme.tabPageP,
                            drawableScheme.tabPageN,
                            "开始", colorsScheme, null
                        )
                    }
                    // The badge count can be null before the LiveData emits. TableItem hides the
                    // badge in that case.
                    TableItem(
                        this@Row, scope, stateTable, 1,
                        drawableScheme.tabProP,
                        drawableScheme.tabProN,
                        "下载中", colorsScheme, downloadingSize.value
                    )
                    // The badge is the number of rows in the downloaded list, for example 3
                    // downloaded videos shows 3.
                    TableItem(
                        this@Row, scope, stateTable, 2,
                        drawableScheme.tabDownP,
                        drawableScheme.tabDownN,
                        "已完成", colorsScheme, downloadedSize.value.size
                    )
                }
            } else {
                // Remembered inside the selection branch. When the selection empties this state is
                // dropped, so the next selection starts with the rename dialog closed.
                val showRename = remember { mutableStateOf(false) }
                // Registered only while a selection exists. Back then clears the selection instead
                // of leaving the activity.
                BackHandler {
                    favoriteState.clear()
                }
                Row(
                    modifier = Modifier
                        .height(60.dp)
                        .background(colorsScheme.homeTabBg),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Rename is offered only for exactly one selected favorite, because the dialog
                    // edits a single bean.
                    if (favoriteState.size == 1) {
                        FavoriteTableItem(
                            this@Row, drawableScheme.favoriteRenameDrawable,
                            "重命名",
                            colorsScheme.homeTitle, clickAble = { showRename.value = true }
                        )
                    }
                    // DeleteSelectedFavorites(...) is evaluated when tapped. The function it
                    // returns is invoked at once by the trailing call.
                    FavoriteTableItem(
                        this@Row, drawableScheme.favoriteCancleDrawable,
                        "删除",
                        colorsScheme.homeTitle, clickAble = {
                            DeleteSelectedFavorites(scope, favoriteState, this@SecurityBrowsHomeActivity)()
                        }
                    )
                }

                if (showRename.value) {
                    // With one selected entry this is that entry. If the selection was emptied
                    // while the flag stayed set, it is null and no dialog is drawn.
                    val bean: BrowsWebFavoriteBean? = favoriteState.values.firstOrNull()
                    if (bean != null) {
                        // The field starts empty each time the dialog enters composition. It is
                        // not filled with the bean's current title.
                        var title by remember { mutableStateOf("") }
                        // Dismissing by back or an outside tap closes the dialog without writing
                        // anything.
                        Dialog(onDismissRequest = {
                            showRename.value = false
                        }) {
                            Column(
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 16.dp)
                                        .background(
                                            colorsScheme.bottomDialogBg,
                                            RoundedCornerShape(16.dp)
                                        )
                                        .padding(16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                OutlinedTextField(
                                    value = title,
                                    onValueChange = {
                                        title = it
                                    },
                                    label = {
                                        Text(
                                            "文件名称",
                                            color = colorsScheme.bottomDialogText,
                                            fontSize = 13.sp
                                        )
                                    },
                                    trailingIcon = {
                                        Image(
                                            painter = painterResource(id = R.drawable.common_rename),
                                            contentDescription = null,
                                            modifier = Modifier.size(16.dp)
                                        )
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    textStyle = TextStyle(
                                        color = colorsScheme.bottomDialogText,
                                        fontSize = 14.sp
                                    ),
                                    shape = RoundedCornerShape(12.dp),
                                    singleLine = true,
                                )
                                Spacer(Modifier.height(16.dp))
                                // Confirm mutates the selected bean's title in place and passes it
                                // to the DAO's insert in a coroutine. The dialog flag is cleared
                                // right away, without waiting for the write. The field's text is
                                // used as typed, so an empty field stores an empty title.
                                TextButton(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(40.dp),
                                    colors = ButtonDefaults.buttonColors(containerColor = colorsScheme.bottomColor),
                                    onClick = {
                                        scope.launch {
                                            BrowsRoomHelper.getDao()
                                                .insert(
                                                    bean.apply {
                                                        this.title = title
                                                    }
                                                )
                                        }
                                        showRename.value = false
                                    },
                                    shape = RoundedCornerShape(12.dp),
                                ) {
                                    Text(
                                        text = "确认",
                                        color = colorsScheme.bottomDialogText,
                                        fontSize = 14.sp
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Drawn outside the Column so it sits over the whole screen. Its dismiss request does
        // nothing, so back and outside taps leave it open. Only the two buttons close it.
        if (showPrivacyPolicy.value) {
            AlertDialog(
                onDismissRequest = { },
                confirmButton = {
                    TextButton(
                        onClick = {
                            setUserAgreedToPrivacyPolicy()
                            showPrivacyPolicy.value = false
                        }
                    ) {
                        // Agreeing stores the flag before hiding the dialog, so later launches
                        // skip it.
                        Text(
                            "同意并继续",
                            color = colorsScheme.homeTabSelect,
                            fontWeight = FontWeight.Bold
                        )
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            finish() // 用户拒绝，退出应用
                        }
                    ) {
                        // Refusing finishes this activity and stores nothing, so the dialog shows
                        // again on the next launch.
                        Text("不同意", color = colorsScheme.homeTableSelect)
                    }
                },
                title = {
                    Text(
                        "隐私政策与用户协议",
                        color = colorsScheme.bottomDialogText,
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp
                    )
                },
                text = {
                    Column {
                        Text(
                            text = "为了更好地为您提供服务，请您在使用前仔细阅读并同意以下文档：",
                            color = colorsScheme.bottomDialogText,
                            fontSize = 14.sp
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // 隐私政策链接
                        ClickableText(
                            text = buildAnnotatedString {
                                append("1. ")
                                // The tag marks the link text. The click handler below ignores the
                                // offset, so a tap anywhere on this line opens the privacy page.
                                pushStringAnnotation(tag = "PRIVACY", annotation = "privacy")
                                withStyle(
                                    style = SpanStyle(
                                        color = colorsScheme.homeTabSelect,
                                        textDecoration = TextDecoration.Underline,
                                        fontWeight = FontWeight.Bold
                                    )
                                ) {
                                    append("《隐私政策》")
                                }
                                pop()
                                // Plain trailing text after pop(), drawn with the ClickableText
                                // base style rather than the link span.
                                append(" - 了解我们如何收集、使用和保护您的信息")
                            },
                            style = TextStyle(
                                color = colorsScheme.bottomDialogText,
                                fontSize = 14.sp,
                                lineHeight = 20.sp
                            ),
                            onClick = { offset ->
                                openUrl("file:///android_asset/privacy_policy.html")
                            }
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // 用户协议链接
                        ClickableText(
                            text = buildAnnotatedString {
                                append("2. ")
                                // As with the privacy line, the annotation is not read, and a tap
                                // anywhere on the line opens the agreement page.
                                pushStringAnnotation(tag = "TERMS", annotation = "terms")
                                withStyle(
                                    style = SpanStyle(
                                        color = colorsScheme.homeTabSelect,
                                        textDecoration = TextDecoration.Underline,
                                        fontWeight = FontWeight.Bold
                                    )
                                ) {
                                    append("《用户协议》")
                                }
                                pop()
                                append(" - 了解用户权利、义务和使用规范")
                            },
                            style = TextStyle(
                                color = colorsScheme.bottomDialogText,
                                fontSize = 14.sp,
                                lineHeight = 20.sp
                            ),
                            onClick = { offset ->
                                openUrl("file:///android_asset/user_agreement.html")
                            }
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // The footer uses the highlight color so the consent requirement stands
                        // out below the two links.
                        Text(
                            text = "点击链接可查看详细内容，同意后方可使用本应用。",
                            color = colorsScheme.homeTabSelect,
                            fontSize = 12.sp
                        )
                    }
                }
            )
        }
    }

    /**
     * A bottom-bar action for selected favorites. The RowScope is passed in so each action can
     * take an equal weight(1f) share, for example two actions get half the width each.
     */
    @Composable
    private fun FavoriteTableItem(
        scope: RowScope,
        @DrawableRes
        iconN: Int,
        name: String,
        color: Color,
        clickAble: () -> Unit
    ) {
        // with(scope) brings RowScope's weight modifier into reach, since this function is not a
        // RowScope extension.
        with(scope) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                            onClick = clickAble
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = iconN),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp)
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = name,
                        color = color,
                        fontSize = 12.sp,
                    )
                }
            }
        }
    }

    /**
     * One bottom tab. Tapping it writes pageIndex into the shared state, which recomposes the
     * screen to that page. The chosen icon, text color and background all come from comparing the
     * state with pageIndex.
     */
    @Composable
    private fun TableItem(
        scope: RowScope,
        coroutineScope: CoroutineScope,
        state: MutableState<Int>,
        pageIndex: Int,
        @DrawableRes
        iconP: Int,
        @DrawableRes
        iconN: Int,
        name: String, colorsScheme: SecurityBrowsColorsScheme, toastNumber: Int?
    ) {
        // Read during composition, so every tab recomposes when the shared page index changes.
        val selected = state.value == pageIndex
        with(scope) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(horizontal = 4.dp)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            if (selected) colorsScheme.homeTableSelect.copy(0.1f) else Color.Transparent,
                            RoundedCornerShape(12.dp)
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(),
                        ) {
                            // Tapping the current tab writes the same value again, which causes no
                            // state change.
                            state.value = pageIndex
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // iconP is drawn when this tab is selected and iconN otherwise.
                    Image(
                        painter = painterResource(id = if (selected) iconP else iconN),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = name,
                        color = if (selected) colorsScheme.homeTableSelect else colorsScheme.homeTable,
                        fontSize = 11.sp,
                    )
                }
                // The badge is hidden for null, zero or negative counts. Counts above 99 are
                // capped, for example 150 shows 99+ while 42 shows 42.
                if (toastNumber != null && toastNumber > 0) {
                    // The badge is aligned to the top center and pushed right by its start
                    // padding, so it sits beside the icon rather than over its middle.
                    Box(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 2.dp)
                            .align(Alignment.TopCenter)
                            .background(colorsScheme.homeTableSelect, CircleShape)
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    ) {
                        Text(
                            text = if (toastNumber > 99) "99+" else "$toastNumber",
                            color = Color.White,
                            fontSize = 9.sp,
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Puts fromWeb into the intent under the key the lazy property reads. The default 0 opens
         * the full home screen with the start tab.
         */
        fun start(context: Context, fromWeb: Int = 0) {
            val intent = Intent(context, SecurityBrowsHomeActivity::class.java)
            intent.putExtra("fromWeb", fromWeb)
            context.startActivity(intent)
        }
    }
}
