/*
 * Declares the Room database at schema version 2 with tables for video downloads, web history and
 * web favorites, served through one DAO.
 */
package com.security.brows.room

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [BrowsVideoDownloadBean::class, BrowsWebHistoryBean::class, BrowsWebFavoriteBean::class],
    version = 2,
    exportSchema = false,
)
abstract class BrowsRoomDatabase : RoomDatabase() {

    //声明 DAO 抽象方法
    abstract fun dao(): BrowsVideoDao
}
