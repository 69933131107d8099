/*
 * Checks that download ranges written by FileContent to a buffer read back with the same bounds
 * and progress, and that Progress reports a share only when the total is known.
 */
package com.evvinor.download

import com.evvinor.download.core.FileContent
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RangesTest {
    @Test
    fun rangesCoverTheFileAndSurviveTheTempFile() {
        val buffer = Buffer()
        FileContent().write(buffer, 10, 3, 4)
        val read = FileContent().apply { read(buffer, 3) }
        // Ten bytes over three ranges give two four-byte ranges and a last one with the remaining
        // bytes: 0–3, 4–7 and 8–9.
        assertEquals(listOf(0L to 3L, 4L to 7L, 8L to 9L), read.ranges.map { it.start to it.end })
        read.ranges[1].current = 6
        // With only range 1 moved from its start of 4 to 6, the total comes to 6 − 4 = 2 bytes.
        assertEquals(2L, read.downloadSize())
        assertFalse(read.ranges[1].isComplete())
        read.ranges[1].current = 8
        // Range 1 ends at 7, so it counts as complete once current has moved past it to 8, and not
        // at 6.
        assertTrue(read.ranges[1].isComplete())
        val segments = Buffer().also { FileContent().write(it, 0, 2, -1) }
        // A second record, written with 0, 2 and -1, reads back with no range complete.
        assertTrue(FileContent().apply { read(segments, 2) }.ranges.none { it.isComplete() })
    }

    @Test
    fun progressIsAShareOfAKnownTotal() {
        assertEquals(0.25f, Progress(25, 100).progress())
        assertEquals("25.00%", Progress(25, 100).percentStr())
        assertEquals("an unknown total shows no progress", 0f, Progress(25, 0).progress())
    }
}
