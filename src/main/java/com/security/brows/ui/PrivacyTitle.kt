/*
 * Draws the privacy policy and user agreement heading at 18sp in the scheme's homeTitle color;
 * unlike the row labels, Content needs no receiver scope.
 */
package com.security.brows.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.security.brows.values.SecurityBrowsColorsScheme

class PrivacyTitle(
    private val colorsScheme: SecurityBrowsColorsScheme
) {
    @Composable
    fun Content() {
        Text(
            text = "隐私政策和用户协议",
            color = colorsScheme.homeTitle,
            fontSize = 18.sp
        )
    }
}
