/*
 * Turns a per-item content-type function into an index-based lookup over the given items.
 */
package com.security.brows.ui

class ItemContentTypeProvider(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>): Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
