/*
 * Adapts a per-item key function to an index lookup; out-of-range indices throw.
 */
package com.security.brows.ui

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
