/*
 * Describes a download target; equality and hashing depend only on tag(), which defaults to url,
 * so overriding tag changes identity.
 */
package com.evvinor.download.core

open class DownloadParam(
    var url: String,
    var saveName: String = "", // 存储在本地的文件名
    var savePath: String // 存储路径
) {
    open fun tag(): String = url

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (this === other) return true
        return other is DownloadParam && this.tag() == other.tag()
    }

    override fun hashCode(): Int {
        return tag().hashCode()
    }
}
