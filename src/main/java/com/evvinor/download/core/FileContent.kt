/*
 * Holds the byte ranges of a segmented download and moves them through okio. write rebuilds the
 * ranges from the given sizes and serializes each one, read deserializes a given count of them,
 * and downloadSize sums each range's completed bytes. A rangeSize of -1 produces m3u8 placeholder
 * ranges with all offsets at zero.
 */
package com.evvinor.download.core

import okio.BufferedSink
import okio.BufferedSource
import java.util.ArrayList

/**
 * 分段下载文件内容
 */
internal class FileContent {

    private val mutableRanges = ArrayList<Range>()
    val ranges: List<Range>
        get() = mutableRanges


    fun write(sink: BufferedSink, totalSize: Long, totalRanges: Long, rangeSize: Long) {
        mutableRanges.clear()
        if (rangeSize == -1L) {
            sliceM3u8(totalRanges)
        } else {
            slice(totalSize, totalRanges, rangeSize)
        }
        for (range in mutableRanges) {
            range.write(sink)
        }
    }

    fun read(source: BufferedSource, totalRanges: Long) {
        mutableRanges.clear()
        for (i in 0 until totalRanges) {
            mutableRanges += Range().read(source)
        }
    }

    fun downloadSize(): Long {
        var size = 0L
        mutableRanges.forEach {
            size += it.completeSize()
        }
        return size
    }

    /**
     * 分段
     */
    private fun slice(totalSize: Long, totalRanges: Long, rangeSize: Long) {
        // Ranges start every rangeSize bytes, and the last one ends at totalSize - 1: totalSize
        // 250, rangeSize 100 and 3 ranges give 0..99, 100..199 and 200..249.
        var preEnd = 0L
        for (i in 0 until totalRanges) {
            var end = -1L
            if (i == totalRanges - 1) {
                // 最后一个区间
                end = totalSize - 1
            } else {
                end = preEnd + rangeSize - 1
            }
            mutableRanges += Range(i, preEnd, preEnd, end)
            preEnd += rangeSize
        }
    }

    private fun sliceM3u8(totalRanges: Long) {
        for (i in 0L until totalRanges) {
            mutableRanges += Range(i, 0L, 0L, 0L)
        }
    }
}
