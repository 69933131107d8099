package com.evvinor.download

import java.util.Locale

/**
 * 下载进度，totalSize 为 0 表示总大小未知
 */
class Progress(val downloadSize: Long = 0, val totalSize: Long = 0) {
    /**
     * 0..1, for a progress bar; 0 while the total size is unknown.
     */
    fun progress(): Float = if (totalSize > 0) (downloadSize.toFloat() / totalSize).coerceIn(0f, 1f) else 0f

    /**
     * The root locale keeps a dot as the decimal mark, so 0.5 gives "50.00%".
     */
    fun percentStr(): String = String.format(Locale.ROOT, "%.2f%%", progress() * 100)
}
