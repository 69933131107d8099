/*
 * Turns a per-item key function into an index-based lookup over the given items.
 */
package com.security.brows.ui

class ItemKeyProvider(private val key: Function1<Any?, Any?>, private val items: List<Any?>): Function1<Int, Any?> {
    override fun invoke(index: Int) = key(items[index])
}
