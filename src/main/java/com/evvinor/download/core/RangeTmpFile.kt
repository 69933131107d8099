/*
 * Holds one download's ranges in memory (fileContent) and mirrors them to the tmp file. The file
 * starts with a 24-byte header of total size, range count and range size. read() restores the
 * ranges only when the header matches, and create() writes a new layout. save() rewrites the file
 * from the in-memory ranges after the downloaders have advanced current.
 */
package com.evvinor.download.core

import java.io.File
import okio.buffer
import okio.sink
import okio.source

/**
 * 分段下载的临时文件：总大小、分段数、分段大小，然后是每个分段的进度；停止后据此续传
 */
internal class RangeTmpFile(private val tmpFile: File) {
    val fileContent = FileContent()
    /**
     * Set only by read or create; save writes it back into the header, so save must follow one of
     * them.
     */
    var totalSize = 0L
        private set

    /**
     * Loads the saved ranges; false when there are none for this size and count, so the
     * download starts over.
     */
    fun read(totalSize: Long, totalRanges: Long, rangeSize: Long): Boolean {
        if (!tmpFile.exists()) return false
        return try {
            tmpFile.source().buffer().use {
                if (it.readLong() != totalSize || it.readLong() != totalRanges || it.readLong() != rangeSize) return false
                fileContent.read(it, totalRanges)
            }
            this.totalSize = totalSize
            true
        } catch (e: Exception) {
            // A short or unreadable file also counts as having no saved progress.
            false
        }
    }

    fun create(totalSize: Long, totalRanges: Long, rangeSize: Long) {
        this.totalSize = totalSize
        tmpFile.sink().buffer().use {
            it.writeLong(totalSize).writeLong(totalRanges).writeLong(rangeSize)
            fileContent.write(it, totalSize, totalRanges, rangeSize)
        }
    }

    /**
     * Writes the ranges' progress back, keeping the header.
     */
    @Synchronized
    fun save(totalRanges: Long, rangeSize: Long) {
        tmpFile.sink().buffer().use { sink ->
            sink.writeLong(totalSize).writeLong(totalRanges).writeLong(rangeSize)
            fileContent.ranges.forEach { it.write(sink) }
        }
    }

    fun delete() = tmpFile.delete()
}
