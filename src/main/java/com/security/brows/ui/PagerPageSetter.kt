/*
 * Writes its fixed page index into the shared state each time it is invoked.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState

class PagerPageSetter(
    private val rememberPagerState: MutableState<Int>, private val pageIndex: Int
) : () -> Unit {
    override fun invoke() {
        rememberPagerState.value = pageIndex
    }
}
