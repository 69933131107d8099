/*
 * Builds the consent sentence with two underlined link spans in the scheme's highlight color and
 * renders it as clickable text. Each span carries a URL annotation under its own tag, which
 * AgreementLinkClickHandler reads back at the tapped offset, so the tag names must match in both
 * files.
 */
package com.security.brows.ui

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

import com.security.brows.values.SecurityBrowsColorsScheme

class AgreementTextContent(
    private val colorsScheme: SecurityBrowsColorsScheme, private val activity: SecurityBrowsHomeActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val annotatedText = buildAnnotatedString {
            append("欢迎使用我们的应用！在继续使用之前，请您仔细阅读并同意我们的")
            // The annotation opens before the style and closes after it, so its range spans
            // exactly the link word.
            pushStringAnnotation(
                "privacy_policy", "https://app.example/privacy_policy.html"
            )
            val privacyStyle = pushStyle(
                SpanStyle(
                    color = colorsScheme.homeTableSelect, textDecoration = TextDecoration.Underline
                )
            )
            try {
                append("隐私政策")
            } finally {
                // Popping by index in finally closes the style even if append throws; the plain
                // pop below then ends the annotation.
                pop(privacyStyle)
            }
            pop()
            append("和")
            pushStringAnnotation(
                "user_agreement", "https://app.example/user_agreement.html"
            )
            val agreementStyle = pushStyle(
                SpanStyle(
                    color = colorsScheme.homeTableSelect, textDecoration = TextDecoration.Underline
                )
            )
            try {
                append("用户协议")
            } finally {
                pop(agreementStyle)
            }
            pop()
            // Appended with no style or annotation open.
            append("。")
        }
        ClickableText(
            style = TextStyle(
                fontSize = 14.sp, color = colorsScheme.homeTitle
            ),
            text = annotatedText,
            onClick = AgreementLinkClickHandler(annotatedText, activity)
        )
    }
}
