/*
 * Shows the browsing history as a Compose list fed by a Room flow, and lets the user select
 * entries and delete them. The companion keeps a weak reference to the open instance, so start
 * finishes an earlier history page before launching a new one. ComposeContent collects the flow
 * into state and holds a check-mode flag and a snapshot map of selected entries keyed by visit
 * time. It passes both to historyListContent, whose rows enter check mode and toggle selection on
 * long press and tap. The bottom bar appears only in check mode; its select-all and delete actions
 * write the same map, and back press in check mode clears the selection instead of leaving the
 * page.
 */
package com.security.brows.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.security.brows.R
import com.security.brows.base.SecurityBaseActivity
import com.security.brows.room.BrowsRoomHelper
import com.security.brows.room.BrowsWebHistoryBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.security.brows.values.SecurityBrowsColorsScheme
import com.security.brows.values.SecurityBrowsDrawable
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//记录历史页面
internal class SecurityBrowsHistoryActivity : SecurityBaseActivity() {
    /**
     * Holds the shared reference that keeps at most one history page alive across calls to start.
     */
    companion object {
        /**
         * 启动历史记录页面
         */
        fun start(context: Context) {
            // Any exception while finishing the previous page is caught and ignored, so the new
            // page is still launched.
            try {
                if (cacheHistoryActivity != null) {
                    // The check `!= true` also passes when get() returns null because the page was
                    // collected. In that case the finish call does nothing and the field is reset
                    // to null. A page that is already finishing keeps its reference until the new
                    // instance overwrites it in preContent.
                    if (cacheHistoryActivity?.get()?.isFinishing != true) {
                        cacheHistoryActivity?.get()?.finish()
                        cacheHistoryActivity = null
                    }
                }
            } catch (e: Exception) {
            }
            // The intent carries no extras or flags, so the page always loads the full history
            // from the database.
            context.startActivity(Intent(context, SecurityBrowsHistoryActivity::class.java))
        }

        //同一时间只开启一页history，历史页面Activity的弱引用
        var cacheHistoryActivity: WeakReference<Activity>? = null
    }

    //页面创建之前
    override fun preContent() {
        // The base class setup runs first, and then the reference is stored before any content is
        // built.
        super.preContent()
        // Registering here means the next call to start finds this instance and finishes it.
        cacheHistoryActivity = WeakReference(this)
    }

    /**
     * Builds the page from three pieces of state: the collected history list, checkMode and the
     * removeIds selection map. The title row is always shown. Below it comes either the
     * empty-state pictures or the list plus, in check mode, the select-all and delete bar.
     */
    @Composable
    override fun ComposeContent(
        isDarkTheme: Boolean,
        colorsScheme: SecurityBrowsColorsScheme,
        drawableScheme: SecurityBrowsDrawable
    ) {
        // The back arrow sends its click through this dispatcher instead of finishing the activity
        // directly. This lets the BackHandler below catch it in check mode and only leave
        // selection.
        val backPressedDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
        // When false, tapping a row opens its URL. When true, rows show selection markers and the
        // bottom bar appears.
        val checkMode: MutableState<Boolean> = remember {
            mutableStateOf(false)
        }
        val context = LocalContext.current
        // remember keeps one flow across recompositions; without it each recomposition would call
        // getWebHistoryFlow again and restart collection. Because the initial value is emptyList,
        // the empty-state view is shown until the first emission arrives.
        val list = remember { BrowsRoomHelper.getDao(context).getWebHistoryFlow() }.collectAsState(emptyList())
        //待删除的条目
        val removeIds = remember {
            // This map holds the selected entries by their time. It is a
            // snapshot map, so adding or removing keys recomposes the rows and the bottom bar.
            mutableStateMapOf<Long, BrowsWebHistoryBean>()
        }
        // Coroutines started from this scope are cancelled when the composition leaves, including
        // a delete still running on the IO dispatcher.
        val scope = rememberCoroutineScope()

        //按下返回键的回调
        BackHandler(enabled = checkMode.value, onBack = {
            removeIds.clear()
            checkMode.value = false
        })
        // The children stack top to bottom: the 60dp title row, then the list or the empty state,
        // then the bottom bar in check mode.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorsScheme.browsBg)
        ) {
            //头标题栏
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
            ) {
                //返回按钮
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(50.dp)
                        .clickable(
                            remember {
                                MutableInteractionSource()
                            }, rememberRipple()
                        ) { backPressedDispatcherOwner?.onBackPressedDispatcher?.onBackPressed() }) {
                    Image(
                        painter = painterResource(drawableScheme.back),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(20.dp)
                    )
                }

                //标题
                Text(
                    "历史记录",
                    color = colorsScheme.homeTitle,
                    fontSize = 20.sp,
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }
            //历史记录
            if (list.value.isEmpty()) {
                // Shown whenever the collected list is empty, which includes the moment before the
                // first database emission.
                Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = CenterHorizontally) {
                    Image(
                        painter = painterResource(drawableScheme.progressFinishDrawable),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(horizontal = 80.dp)
                            .fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                    Spacer(modifier = Modifier.height(13.dp))
                    //提示信息
                    Image(
                        modifier = Modifier
                            .padding(start = 60.dp, top = 64.dp, end = 60.dp)
                            .fillMaxWidth()
                            .clickable(
                                remember {
                                    // Tapping the hint finishes the page if the context is an
                                    // Activity; otherwise the tap does nothing.
                                    MutableInteractionSource()
                                }, rememberRipple()
                            ) {
                                //关闭历史页面
                                (context as? Activity)?.finish()
                            },
                        painter = painterResource(drawableScheme.howToDownload),
                        contentDescription = null,
                        contentScale = ContentScale.FillWidth
                    )
                }
            } else {
                // weight(1f) gives the list whatever height the title row and the bottom bar
                // leave, which keeps the bar pinned at the bottom.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    //条目内容
                    historyListContent(list, colorsScheme, removeIds, checkMode, context)
                }

                //底部条目
                if (checkMode.value) {
                    // The bar holds two TableItems, the select-all toggle and delete, and each
                    // takes half the width.
                    Row(
                        modifier = Modifier
                            .height(60.dp)
                            .background(colorsScheme.homeTabBg)
                    ) {
                        // Selection is judged full by count only. For example, with 5 entries and
                        // 5 keys in removeIds the highlighted icon is shown and a tap clears
                        // everything; with 4 keys the plain icon is shown and a tap selects all.
                        if (removeIds.size == list.value.size) {
                            //取消全选
                            TableItem(
                                iconN = drawableScheme.historyAllOnDrawable,
                                name = "全选",
                                color = colorsScheme.homeTableSelect
                            ) {
                                // Clearing the map recomposes every row's marker to the empty
                                // circle and switches this item back to the plain icon.
                                removeIds.clear()
                            }
                        } else {
                            //全选
                            TableItem(
                                iconN = drawableScheme.historyAllDrawable,
                                name = "全选",
                                color = colorsScheme.homeTable
                            ) {
                                // The coroutine has no dispatcher argument, so the loop runs on
                                // the scope's default context. It fills the map with every entry,
                                // including separator entries.
                                scope.launch {
                                    list.value.forEach {
                                        // time is the key here, as in the list. Duplicate
                                        // visit times would collapse into one selection.
                                        removeIds[it.time] = it
                                    }
                                }
                            }
                        }
                        //删除
                        TableItem(
                            iconN = drawableScheme.historyDeleteDrawable,
                            name = "删除",
                            color = colorsScheme.homeTableSelect
                        ) {
                            //数量判断
                            if (removeIds.isEmpty()) return@TableItem

                            // The entries are copied before removeIds is cleared below, because the
                            // IO coroutine runs later and would otherwise see an empty map.
                            val ids = removeIds.values.toList()
                            // Each entry's icon file and row are deleted on the IO dispatcher. After
                            // the rows are deleted, the history flow emits again and the list recomposes.
                            scope.launch(Dispatchers.IO) {
                                // Each entry is passed the captured context; the selection list
                                // ids is not touched again after this.
                                ids.forEach { it.delete(context) }
                            }
                            // The selection is cleared right away without waiting for the IO work,
                            // so the deleted rows stay visible until the flow emits the shortened
                            // list.
                            removeIds.clear()
                            // Leaving check mode here hides the bottom bar and disables the
                            // BackHandler, so the next back press leaves the page.
                            checkMode.value = false
                        }
                    }
                }
            }
        }
    }

    /**
     * 表格内容插入
     */
    @Composable
    private fun RowScope.TableItem(
        iconN: Int,
        name: String,
        color: Color,
        clickAble: () -> Unit
    ) {
        // weight(1f) splits the row width equally among the TableItems, so two items each take
        // half.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
        ) {
            // The whole cell is clickable, not only the icon, and clickAble runs on each tap.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        remember {
                            MutableInteractionSource()
                        }, rememberRipple(), onClick = clickAble
                    ), horizontalAlignment = CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // iconN must be a drawable resource id; callers pass different ids to show the
                // selected and unselected look.
                Image(
                    painter = painterResource(iconN),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp)
                )
                Spacer(modifier = Modifier.height(2.dp))
                // The label color is passed separately, because the same label switches color
                // between the selected and unselected states.
                Text(name, color = color, fontSize = 12.sp)
            }
        }
    }
}

/**
 * 历史记录插入
 * @param visitList 历史记录列表
 * @param schemes 色值主题
 * @param removeIds 删除的条目Id
 * @param checkState 状态控制
 * @param context 上下文
 */
private fun LazyListScope.historyListContent(
    visitList: State<List<BrowsWebHistoryBean>>,
    schemes: SecurityBrowsColorsScheme,
    removeIds: SnapshotStateMap<Long, BrowsWebHistoryBean>,
    checkState: MutableState<Boolean>,
    context: Context
) {
    //历史记录条目，以访问时间作为key
    itemsIndexed(visitList.value,
        key = { _, item -> item.time }) { index, item ->
        //判断是否是分隔符
        if (item.webUrl == "LayerUrl") {
            // An entry whose webUrl is the marker "LayerUrl" is drawn as a 2dp gap with no gesture
            // handling. It cannot be opened or selected by touch, only through select-all.
            Spacer(modifier = Modifier.height(2.dp))
        } else {
            //列表条目
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(65.dp)
                    .background(schemes.homePageBg, RoundedCornerShape(6.dp))
                    .pointerInput(Unit) {
                        // pointerInput(Unit) does not restart the gesture block on recomposition.
                        // The callbacks read checkState and removeIds when a gesture fires, so
                        // they see the current mode. A double tap leaves check mode without
                        // changing the selection. A long press both enters check mode and adds the
                        // row, so the first selection needs no extra tap.
                        detectTapGestures(onDoubleTap = {
                            checkState.value = false
                        }, onLongPress = {
                            checkState.value = true
                            removeIds[item.time] = item
                        }, onPress = {}, onTap = {
                            //判断编辑模式
                            if (checkState.value) {
                                // In check mode a tap toggles membership by visit time: a key that
                                // is present is removed, and a key that is absent is added with
                                // this entry.
                                if (removeIds.containsKey(item.time)) removeIds.remove(
                                    item.time
                                )
                                else removeIds[item.time] = item
                            } else {
                                // Outside check mode a tap opens the entry's URL in the tab web
                                // page; the history page stays on the back stack.
                                SecurityBrowsTabWebActivity.start(context, item.webUrl)
                            }
                        })
                    }, verticalAlignment = Alignment.CenterVertically
            ) {
                //Icon
                Image(
                    painter = painterResource(R.drawable.baseline_access_time_24),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .size(30.dp)
                )
                //文本 + 状态
                Column(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp)
                        .weight(0.9f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center
                ) {
                    //文本内容
                    Text(
                        item.title ?: "",
                        color = schemes.homeTableSelect,
                        maxLines = 1,
                        fontSize = 16.sp
                    )
                    //时间 __ URL
                    Spacer(modifier = Modifier.height(2.dp))
                    // A new formatter is built for each composed row and uses the device's default
                    // locale and time zone. The pattern yields 16 characters, year-month-day then
                    // hour:minute. Two spaces and the URL follow, and the whole line is cut to one
                    // line.
                    Text(
                        "${SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(item.time))}  ${item.webUrl}",
                        color = schemes.homeBottomText,
                        fontSize = 13.sp,
                        maxLines = 1
                    )
                }

                //状态
                if (checkState.value) {
                    //选择状态
                    Image(
                        painter = painterResource(if (removeIds.containsKey(item.time)) R.drawable.outline_check_circle_24 else R.drawable.outline_panorama_fish_eye_24),
                        contentDescription = null,
                        modifier = Modifier
                            .weight(0.1f)
                            .size(30.dp),
                        colorFilter = ColorFilter.tint(schemes.homeTableSelect)
                    )
                }

                //最后一项时追加Spacer
                if (index == visitList.value.size - 1) Spacer(modifier = Modifier.height(2.dp))
            }
        }
    }
}
