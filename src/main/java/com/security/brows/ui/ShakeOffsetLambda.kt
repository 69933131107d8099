/*
 * Computes the floating download button's pixel position from its dragged offset plus a horizontal
 * shake animation value.
 */
package com.security.brows.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

public inline fun calculateOffset(
    density: Density,
    offset: MutableState<Offset>,
    shake: Animatable<Float, AnimationVector1D>
): IntOffset {
    // The x offset is truncated while shake is rounded, so x 10.7 with shake 2.6 gives 10 + 3 =
    // 13; y is truncated and gets no shake.
    return IntOffset(
        downloadFloatingButtonOffset(offset).x.toInt() + shake.value.roundToInt(),
        downloadFloatingButtonOffset(offset).y.toInt()
    )
}
class ShakeOffsetLambda(
    private val shake: Animatable<Float, AnimationVector1D>,
    private val offset: MutableState<Offset>,
) : (Density) -> IntOffset {

        /**
         * Wraps calculateOffset so it can be passed where a function from Density to IntOffset is
         * expected.
         */
        override fun invoke(density: Density): IntOffset {
       return calculateOffset(density,offset,shake)
        }
}
