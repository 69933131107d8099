/*
 * Four longs, written and read in the order index, start, current, end, so one range takes 32
 * bytes of the tmp file. A range is complete once current passes end. For example, start 0 and end
 * 99 finishes at current 100, with a completeSize of 100.
 */
package com.evvinor.download.core

import okio.BufferedSink
import okio.BufferedSource

/**
 * 一个分段：[start, end] 的字节，已写到 current（不含）
 */
class Range(
    var index: Long = 0L,
    var start: Long = 0L,
    var current: Long = 0L,
    var end: Long = 0L
) {
    fun write(sink: BufferedSink) {
        sink.writeLong(index).writeLong(start).writeLong(current).writeLong(end)
    }

    fun read(source: BufferedSource): Range {
        index = source.readLong()
        start = source.readLong()
        current = source.readLong()
        end = source.readLong()
        return this
    }

    fun completeSize(): Long = current - start

    fun isComplete(): Boolean = current > end

    /**
     * Bytes still to fetch, as a Range header value.
     */
    fun rangeHeader(): String = "bytes=$current-$end"
}
