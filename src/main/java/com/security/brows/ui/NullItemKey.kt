/*
 * A key function that returns null for every item it receives.
 */
package com.security.brows.ui

object NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
