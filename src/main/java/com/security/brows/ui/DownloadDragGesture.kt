/*
 * Lets the user drag the floating download button by adding each drag event's pointer movement to
 * the offset held in shared state, which other code reads through the getter below.
 */
package com.security.brows.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange

class DownloadDragGesture(private val offset: MutableState<Offset>) {

    suspend fun invoke(scope: PointerInputScope) {
        // positionChange is the movement since the previous event, so the offset accumulates:
        // (100,50) plus (5,-3) gives (105,47).
        scope.detectDragGestures(onDrag = { change, _ ->

            setDownloadFloatingButtonOffset(
                offset,
                downloadFloatingButtonOffset(offset) + change.positionChange()
            )
        })
    }
}

/**
 * The floating download button's drag offset.
 */
fun downloadFloatingButtonOffset(offset: MutableState<Offset>): Offset = offset.value

fun setDownloadFloatingButtonOffset(offset: MutableState<Offset>, value: Offset) {
    offset.value = value
}
