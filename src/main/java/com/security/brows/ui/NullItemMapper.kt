/*
 * Maps any item to null, for callers that need a function yielding nothing.
 */
package com.security.brows.ui

object NullItemMapper : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
