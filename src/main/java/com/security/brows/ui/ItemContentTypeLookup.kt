/*
 * Adapts a per-item content-type function to an index lookup; out-of-range indices throw.
 */
package com.security.brows.ui

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
