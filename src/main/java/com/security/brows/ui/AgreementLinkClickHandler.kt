/*
 * Opens the URL annotated at a tapped character offset of the agreement text, using the activity.
 */
package com.security.brows.ui

import androidx.compose.ui.text.AnnotatedString

class AgreementLinkClickHandler(
    private val annotatedText: AnnotatedString, private val activity: SecurityBrowsHomeActivity
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        // Each tag is checked separately; a tap outside both links opens nothing.
        annotatedText.getStringAnnotations("privacy_policy", offset, offset).firstOrNull()
            ?.let { activity.openUrl(it.item) }
        annotatedText.getStringAnnotations("user_agreement", offset, offset).firstOrNull()
            ?.let { activity.openUrl(it.item) }
    }
}
