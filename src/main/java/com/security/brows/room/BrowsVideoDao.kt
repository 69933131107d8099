/*
 * Declares the Room operations on the three tables: inserts that replace a row on a primary key
 * conflict, single-row lookups by URL or time, deletes, and Flow queries that emit again whenever
 * their table changes, newest rows first.
 */
package com.security.brows.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * @FileDescription: 数据库操作 Dao
 */
@Dao
interface BrowsVideoDao {

    /**
     * REPLACE overwrites any row with the same id, so saving a bean whose id already exists
     * updates that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: BrowsVideoDownloadBean)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: BrowsWebHistoryBean)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bean: BrowsWebFavoriteBean)

    @Query("SELECT * FROM video_download order by downloadSuccessTime DESC")
    fun getDownloadedVideoFlow(): Flow<MutableList<BrowsVideoDownloadBean>>

    /**
     * Uses the same query as getDownloadedVideoFlow, so it returns every row, not only rows that
     * are still downloading.
     */
    @Query("SELECT * FROM video_download order by downloadSuccessTime DESC")
    fun getDownloadingVideoFlow(): Flow<MutableList<BrowsVideoDownloadBean>>

    /**
     * Runs once and returns a plain list rather than a Flow; only rows whose stateData equals 9
     * are included.
     */
    @Query("SELECT * FROM video_download where stateData == 9 order by downloadSuccessTime DESC")
    fun getDownloadingVideo(): MutableList<BrowsVideoDownloadBean>


    /**
     * Returns the first row with this webUrl, or null when there is none.
     */
    @Query("select * from  video_download where webUrl = :url limit 1")
    fun getDownloadedVideoByUrl(url: String): BrowsVideoDownloadBean?

    @Query("delete from video_download where id = :id")
    fun deleteById(id: Long)

    @Query("update download_file set downloadState = :state where id = :id")
    fun updateDownloadState(id: Long, state: Int)

    @Query("select * from  web_favorite where url = :url limit 1")
    fun getFavoriteByUrl(url: String): BrowsWebFavoriteBean?

    @Query("select * from  web_history where time = :time limit 1")
    fun getWebHistory(time: Long): BrowsWebHistoryBean?


    @Delete
    fun deleteWebHistory(bean: List<BrowsWebHistoryBean>)

    /**
     * Matches the row by its primary key time; a bean with no matching row deletes nothing.
     */
    @Delete
    fun deleteWebHistory(bean: BrowsWebHistoryBean)

    @Delete
    fun deleteWebFavorite(bean: BrowsWebFavoriteBean)

    @Query("SELECT * FROM web_favorite order by time DESC")
    fun getWebFavoriteFlow(): Flow<MutableList<BrowsWebFavoriteBean>>

    @Query("SELECT * FROM web_history order by time DESC")
    fun getWebHistoryFlow(): Flow<MutableList<BrowsWebHistoryBean>>
}
