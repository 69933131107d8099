/*
 * Shows a horizontally draggable row whose main content slides left to uncover an action area
 * pinned to the right edge. The action area's measured width sets the drag anchors, and the main
 * content's measured height sizes the action area. When a drag settles on a new anchor, it is
 * reported through onCheckedChange. The checked value the caller then passes back decides the
 * final position, so a caller that keeps the old value makes the row animate back.
 */
package com.security.brows.ui

import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import kotlinx.coroutines.flow.collectLatest

/**
 * 스와이프로 액션을 보여줄 수 있는 Box Composable.
 *
 * **Note:** Box 내부에서 자식 요소들의 크기를 이용한다.
 *
 * @param checked [bottomContent]사용 여부의 상태 값.
 * @param onCheckedChange [bottomContent]를 사용 상태로 변경하기 위한 함수.
 * null이면 비활성화 된다.
 * @param modifier 부모 Composable에서 전달된 수정자. [Modifier.anchoredDraggable]가 전달됨.
 * @param bottomContent 숨겨진 액션의 Composable.
 * @param content Box의 메인 Composable.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SwipeBox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    bottomContent: @Composable BoxScope.() -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // Width of the action area in pixels. Until the first measurement it is 0, so both anchors sit
    // at 0 and there is no drag distance.
    val bottomWidth = remember { mutableFloatStateOf(value = 0f) }
    val bottomHeight = remember { mutableStateOf(value = 0) }
    // 드래그로 상태가 바뀌었을 때 checked 동기화 애니메이션을 다시 실행시키기 위한 토글 값.
    val forceAnimationCheck = remember { mutableStateOf(value = false) }

    // Negative because the content moves left; a 120 px action area puts the open anchor at -120.
    val collapseWidth = -bottomWidth.floatValue

    // Keyed on the width, so each new measurement builds a fresh state that starts from the
    // current checked value.
    val state = remember(collapseWidth) {
        // With half the distance as the positional threshold, releasing past -60 of -120 settles
        // on the open anchor.
        AnchoredDraggableState(
            initialValue = checked,
            anchors = DraggableAnchors {
                false at 0f
                true at collapseWidth
            },
            positionalThreshold = { totalDistance: Float -> totalDistance * 0.5f },
            velocityThreshold = { collapseWidth },
            animationSpec = TweenSpec(durationMillis = 100)
        )
    }

    // effect 안에서 최신 콜백과 checked 값을 참조하기 위해 기억한다.
    val rememberedOnCheckedChange = rememberUpdatedState(newValue = onCheckedChange)
    val rememberedChecked = rememberUpdatedState(newValue = checked)

    LaunchedEffect(key1 = state) {
        snapshotFlow { state.currentValue }.collectLatest { currentValue ->
            if (rememberedChecked.value != currentValue) {
                // The settled value is reported only when it differs from the latest checked.
                // Flipping the toggle then restarts the effect below, which reconciles the
                // position with whatever checked the caller now passes.
                rememberedOnCheckedChange.value?.invoke(currentValue)
                forceAnimationCheck.value = forceAnimationCheck.value.not()
            }
        }
    }

    LaunchedEffect(key1 = checked, key2 = forceAnimationCheck.value) {
        // If the caller ignores the callback, checked stays false while the state is true, so the
        // content animates back to 0.
        if (checked != state.currentValue) {
            state.animateTo(targetValue = checked)
        }
    }

    // Dragging is enabled only when a callback exists. Clipping keeps the sliding content from
    // drawing outside the row.
    Box(
        modifier = modifier
            .anchoredDraggable(
                state = state,
                orientation = Orientation.Horizontal,
                enabled = onCheckedChange != null
            )
            .clipToBounds()
    ) {
        // The height is copied from the content box so the action area fills the row. Its own
        // measured width feeds the anchors.
        Box(
            modifier = Modifier
                .align(alignment = Alignment.CenterEnd)
                .height(height = with(LocalDensity.current) { bottomHeight.value.toDp() })
                .onSizeChanged { bottomWidth.floatValue = it.width.toFloat() },
        ) {
            bottomContent()
        }

        // Placed after the action box so it draws on top. The translation moves it between 0 and
        // the negative width without a new layout.
        Box(
            modifier = Modifier
                .graphicsLayer { translationX = state.offset }
                .onSizeChanged { bottomHeight.value = it.height }
        ) {
            content()
        }
    }
}
