/*
 * Fills three Compose states with byte sizes of the filesystem holding the download directory,
 * read through StatFs. The total is written in its own try, so a failure there is ignored. The
 * available and used sizes are then read from a fresh StatFs. Any failure leaves the states not
 * yet written unchanged.
 */
package com.security.brows.ui

import android.content.Context
import android.os.StatFs
import androidx.compose.runtime.MutableState
import com.lorrodex.videobrowsdownload.BrowsM3U8Helper

suspend fun updateMemoryUsage(
    context: Context,
    totalMemorySize: MutableState<Long>,
    availableMemorySize: MutableState<Long>,
    usedMemorySize: MutableState<Long>
) {
    try {
        // 获取下载目录
        val downloadPath = BrowsM3U8Helper.getDownloadFileParentDir(context, 0L)
        // 获取存储状态对象
        var statFs: StatFs
        // 如果没有权限，没有办法获取大小
        try {
            statFs = StatFs(downloadPath.path)
            // 获取每块所占字节数
            val blockSize = statFs.blockSizeLong
            // 获取所有的块
            val totalBlocks = statFs.blockCountLong
            // 所有空间
            totalMemorySize.value = blockSize * totalBlocks
        } catch (ignored: Exception) {}

        statFs = StatFs(downloadPath.path)
        // 获取每块所占字节数
        val blockSize = statFs.blockSizeLong
        // 获取所有的块
        val totalBlocks = statFs.blockCountLong
        // 获取可用块数量
        val availableBlocks = statFs.availableBlocksLong
        // 设置值
        availableMemorySize.value = availableBlocks * blockSize
        // Used bytes are total minus available: with 4096-byte blocks, 1000 total and 250
        // available, the available size is 1,024,000 and the used size is 3,072,000.
        usedMemorySize.value = totalBlocks * blockSize - availableBlocks * blockSize
    } catch (ignored: Exception) {}
}
