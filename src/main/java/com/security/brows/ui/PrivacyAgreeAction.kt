/*
 * Records consent on the activity first, then sets showPrivacyDialog to false.
 */
package com.security.brows.ui

import androidx.compose.runtime.MutableState

class PrivacyAgreeAction(
    private val activity: SecurityBrowsHomeActivity,
    private val showPrivacyDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        activity.setUserAgreedToPrivacyPolicy()
        showPrivacyDialog.value = false
    }
}
