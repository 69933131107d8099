/*
 * Keeps one in-memory row per insert, pairing the given ContentValues with a cache-directory file
 * named after the row's position, and returns a URI ending in that position. openFile and query
 * both turn the URI's last segment back into an index into rows, so they only work for URIs this
 * provider returned.
 */
package com.security.brows.ui

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/**
 * The device's media store for tests: keeps each inserted row's values and file.
 */
class MediaStoreStandIn : ContentProvider() {
    val rows = mutableListOf<Pair<ContentValues, File>>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The name uses the size before the add, so the first insert gets media_0 and a URI ending
        // in 0.
        rows += values!! to File(context!!.cacheDir, "media_${rows.size}")
        return Uri.withAppendedPath(uri, "${rows.size - 1}")
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(rows[uri.lastPathSegment!!.toInt()].second, ParcelFileDescriptor.parseMode(mode))

    /**
     * Ignores projection, selection and order, and returns one row whose DATA column holds that
     * row's file path.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
        MatrixCursor(arrayOf(MediaStore.Files.FileColumns.DATA)).apply { addRow(arrayOf(rows[uri.lastPathSegment!!.toInt()].second.path)) }

    override fun getType(uri: Uri): String? = null
    /**
     * Nothing is removed or changed, and 0 rows are reported.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
