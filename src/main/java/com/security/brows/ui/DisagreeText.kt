/*
 * Draws the disagree label inside a row in the scheme's homeTitle color; Content needs a RowScope
 * receiver.
 */
package com.security.brows.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.security.brows.values.SecurityBrowsColorsScheme

class DisagreeText(
    private val colorsScheme: SecurityBrowsColorsScheme
) {
    @Composable
    fun RowScope.Content() {
        Text("不同意", color = colorsScheme.homeTitle)
    }
}
