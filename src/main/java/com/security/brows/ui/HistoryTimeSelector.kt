/*
 * Returns a history entry's time, the value the selection maps here use as key.
 */
package com.security.brows.ui

import com.security.brows.room.BrowsWebHistoryBean

internal object HistoryTimeSelector : (BrowsWebHistoryBean) -> Long {
    override fun invoke(item: BrowsWebHistoryBean): Long = item.time
}
