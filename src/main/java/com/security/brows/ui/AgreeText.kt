/*
 * Draws the agree label inside a row in the scheme's homeTableSelect color; Content extends
 * RowScope, so it needs a Row receiver.
 */
package com.security.brows.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.security.brows.values.SecurityBrowsColorsScheme

class AgreeText(
    private val colorsScheme: SecurityBrowsColorsScheme
) {
    @Composable
    fun RowScope.Content() {
        Text("同意", color = colorsScheme.homeTableSelect)
    }
}
