/*
 * A no-op () -> Unit, usable wherever a callback is required.
 */
package com.security.brows.ui

object ComposeContentEmpty : () -> Unit {
    override fun invoke() {
        // 空内容
    }
}
