/*
 * Maps the download_file, web_history and web_favorite tables to bean objects and back, for the
 * BrowsVideoDao interface, using one RoomDatabase passed to the constructor. The constructor
 * builds the write statements once. The insert, delete and update methods reuse them, each inside
 * a transaction that commits only if setTransactionSuccessful was reached before endTransaction.
 * Point lookups run a one-shot query on the calling thread and return the first matching row or
 * null. The Flow methods give CoroutinesRoom a query that it reruns whenever its watched table
 * changes.
 */
package com.security.brows.room;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Every field is final and set once in the constructor. Concurrent callers do not block each other
 * on a write statement: SharedSQLiteStatement compiles a fresh statement when its cached one is
 * already acquired.
 */
@SuppressWarnings("unchecked")
public final class BrowsVideoDao_Impl implements BrowsVideoDao {
  /**
   * The single database that every statement, cursor and transaction here runs against.
   * CoroutinesRoom also uses it to learn when a watched table has been written.
   */
  private final RoomDatabase __db;

  /**
   * Writes all fifteen download_file columns with INSERT OR REPLACE. The positions in its bind
   * method must line up one for one with the column list in its query text.
   */
  private final EntityInsertionAdapter<BrowsVideoDownloadBean> __insertionAdapterOfBrowsVideoDownloadBean;

  /**
   * Writes web_history rows with INSERT OR REPLACE. The bean's webUrl and iconUrl go to the
   * columns url and icon_url.
   */
  private final EntityInsertionAdapter<BrowsWebHistoryBean> __insertionAdapterOfBrowsWebHistoryBean;

  /**
   * Writes web_favorite rows with INSERT OR REPLACE. The column order puts url before time, unlike
   * web_history.
   */
  private final EntityInsertionAdapter<BrowsWebFavoriteBean> __insertionAdapterOfBrowsWebFavoriteBean;

  /**
   * Deletes from web_history by matching only the bean's time value. Every other field of the bean
   * is ignored when choosing the rows to remove.
   */
  private final EntityDeletionOrUpdateAdapter<BrowsWebHistoryBean> __deletionAdapterOfBrowsWebHistoryBean;

  /**
   * Deletes from web_favorite by matching only the bean's webUrl against the url column.
   */
  private final EntityDeletionOrUpdateAdapter<BrowsWebFavoriteBean> __deletionAdapterOfBrowsWebFavoriteBean;

  /**
   * Reusable DELETE on download_file keyed by id, used only by deleteById.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Reusable UPDATE of one download_file row's downloadState, used only by updateDownloadState.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadState;

  public BrowsVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBrowsVideoDownloadBean = new EntityInsertionAdapter<BrowsVideoDownloadBean>(__db) {
      @Override
      protected String createQuery() {
        // Fifteen named columns match fifteen placeholders. If a column is added, the query, the
        // bind positions and every cursor mapping below must all change together.
        return "INSERT OR REPLACE INTO `download_file` (`id`,`downloadSuccessTime`,`url`,`webUrl`,`thumbPath`,`videoWidth`,`videoHeight`,`videoDuration`,`videoLength`,`isM3U8`,`stateData`,`downloadState`,`downloadFilePath`,`title`,`fileName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, BrowsVideoDownloadBean value) {
        // The id is bound exactly as the bean holds it, 0 included, so the caller decides the id.
        // A row that conflicts on a unique key is replaced instead of making the insert fail.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDownloadSuccessTime());
        // Each nullable reference column follows the same rule: a null getter result becomes SQL
        // NULL, and anything else is bound with the matching SQLite type.
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getWebUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWebUrl());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThumbPath());
        }
        // Width and height are boxed values. The null check must come before bindLong, because
        // unboxing a null would throw.
        if (value.getVideoWidth() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getVideoWidth());
        }
        if (value.getVideoHeight() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getVideoHeight());
        }
        // Duration is the only floating-point column. It is bound with bindDouble and read back
        // with getDouble.
        if (value.getVideoDuration() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getVideoDuration());
        }
        if (value.getVideoLength() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getVideoLength());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // readers below turn any nonzero value back into true.
        _tmp = value.isM3U8() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getStateData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getStateData());
        }
        // downloadState is bound as a plain number with no null branch. The downloaded and
        // downloading queries later filter on it.
        stmt.bindLong(12, value.getDownloadState());
        if (value.getDownloadFilePath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadFilePath());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTitle());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFileName());
        }
      }
    };
    this.__insertionAdapterOfBrowsWebHistoryBean = new EntityInsertionAdapter<BrowsWebHistoryBean>(__db) {
      @Override
      protected String createQuery() {
        // The five columns map in order to time, webUrl, icon, iconUrl and title. The SQL names
        // url and icon_url differ from the bean's property names.
        return "INSERT OR REPLACE INTO `web_history` (`time`,`url`,`icon`,`icon_url`,`title`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, BrowsWebHistoryBean value) {
        // time comes first because it is the value that deleteWebHistory and getWebHistory match
        // on.
        stmt.bindLong(1, value.getTime());
        if (value.getWebUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWebUrl());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIcon());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIconUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
      }
    };
    this.__insertionAdapterOfBrowsWebFavoriteBean = new EntityInsertionAdapter<BrowsWebFavoriteBean>(__db) {
      @Override
      protected String createQuery() {
        // Favorites are keyed by url, the same column that deleteWebFavorite and getFavoriteByUrl
        // match on.
        return "INSERT OR REPLACE INTO `web_favorite` (`url`,`time`,`icon`,`icon_url`,`title`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, BrowsWebFavoriteBean value) {
        // url has no null branch here, so the bean must carry a non-null webUrl before it is
        // inserted.
        stmt.bindString(1, value.getWebUrl());
        stmt.bindLong(2, value.getTime());
        if (value.getIcon() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIcon());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIconUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
      }
    };
    this.__deletionAdapterOfBrowsWebHistoryBean = new EntityDeletionOrUpdateAdapter<BrowsWebHistoryBean>(__db) {
      @Override
      protected String createQuery() {
        // A single time match selects the rows to delete. A bean with time 5 removes whatever rows
        // in web_history have time 5.
        return "DELETE FROM `web_history` WHERE `time` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, BrowsWebHistoryBean value) {
        stmt.bindLong(1, value.getTime());
      }
    };
    this.__deletionAdapterOfBrowsWebFavoriteBean = new EntityDeletionOrUpdateAdapter<BrowsWebFavoriteBean>(__db) {
      @Override
      protected String createQuery() {
        // The row is chosen by url only, so a bean that holds just the url is enough to delete a
        // favorite.
        return "DELETE FROM `web_favorite` WHERE `url` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, BrowsWebFavoriteBean value) {
        stmt.bindString(1, value.getWebUrl());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The query is compiled when the statement is first acquired. That one compiled statement
        // is then reused by later deleteById calls while it is not in use.
        final String _query = "delete  from download_file where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders are ordered with the new state first and the row id second, and
        // updateDownloadState binds them in that order.
        return "update download_file set downloadState = ? where id = ?";
      }
    };
  }

  @Override
  public void insert(final BrowsVideoDownloadBean bean) {
    // This throws if the thread already holds a coroutine-suspending Room transaction, because a
    // blocking transaction opened inside one could deadlock.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If the adapter throws, setTransactionSuccessful is
    // skipped, and endTransaction then rolls the write back.
    __db.beginTransaction();
    try {
      // The adapter acquires its cached statement, binds the bean, executes the insert and
      // releases the statement again. The new rowid it returns is dropped.
      __insertionAdapterOfBrowsVideoDownloadBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final BrowsWebHistoryBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same pattern as the download insert. A history entry whose key already exists replaces the
      // old row.
      __insertionAdapterOfBrowsWebHistoryBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final BrowsWebFavoriteBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same pattern. Re-saving a favorite with an existing key replaces that row rather than
      // failing.
      __insertionAdapterOfBrowsWebFavoriteBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWebHistory(final List<BrowsWebHistoryBean> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one DELETE per list element, and all of them share this transaction, so a failure
      // partway through rolls back every deletion. An empty list executes nothing and commits an
      // empty transaction.
      __deletionAdapterOfBrowsWebHistoryBean.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWebHistory(final BrowsWebHistoryBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by the bean's time. When no row has that time, nothing changes and no error is
      // raised.
      __deletionAdapterOfBrowsWebHistoryBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWebFavorite(final BrowsWebFavoriteBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by the bean's url. The count of affected rows that handle returns is dropped.
      __deletionAdapterOfBrowsWebFavoriteBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement if it is free, or a new one if another call
    // holds it. Either way it must be handed back through release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction opens. It is the statement's only placeholder.
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed, which is ignored here. An
        // unknown id removes zero rows and is not reported.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outer finally returns the statement to its holder even when the delete or the
      // transaction throws. Without it, the cached statement would stay marked as in use.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void updateDownloadState(final long id, final int state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadState.acquire();
    // The bind order follows the query text: position 1 is the state and position 2 is the id.
    // Swapping them would write the id into downloadState.
    _stmt.bindLong(1, state);
    _stmt.bindLong(2, id);
    try {
      __db.beginTransaction();
      try {
        // This write counts as a change to download_file, so both download flows rerun their
        // queries after it commits.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The statement is released whether or not the update succeeded, so the next call can reuse
      // the cached statement.
      __preparedStmtOfUpdateDownloadState.release(_stmt);
    }
  }

  @Override
  public BrowsWebFavoriteBean getFavoriteByUrl(final String url) {
    // select * returns every column, so each column's position is looked up by name below instead
    // of being assumed.
    final String _sql = "select * from web_favorite where url=?";
    // Takes a query object from Room's shared pool with room for one argument. It goes back to the
    // pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bindString is given the url as is, so callers must pass a non-null url.
    _statement.bindString(_argIndex, url);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread. The arguments ask for no cursor copy and no cancellation signal,
    // so the caller blocks until SQLite answers.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the column is missing from the result, so a schema
      // mismatch fails loudly instead of reading the wrong column.
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final BrowsWebFavoriteBean _result;
      // Only the first row is read. An empty result makes the method return null, and extra
      // matching rows are ignored.
      if (_cursor.moveToFirst()) {
        _result = new BrowsWebFavoriteBean();
        // url and time are read without an isNull check, unlike the three optional text columns
        // that follow.
        _result.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _result.setIcon(null);
        } else {
          _result.setIcon(_cursor.getString(_cursorIndexOfIcon));
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _result.setIconUrl(null);
        } else {
          _result.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.setTitle(null);
        } else {
          _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released to the pool. The statement must
      // not be touched after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BrowsWebHistoryBean getWebHistory(final long time) {
    // A one-shot lookup of a history entry by its time value, with the same cursor and pool
    // handling as getFavoriteByUrl.
    final String _sql = "select * from web_history where time=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // time is a primitive long, so this lookup has no null-argument case.
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final BrowsWebHistoryBean _result;
      // If no row has the requested time, for example time 5 in an empty table, moveToFirst fails
      // and the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new BrowsWebHistoryBean();
        // time is the only history column read without a null check. url, icon, icon_url and title
        // may each come back null.
        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
        if (_cursor.isNull(_cursorIndexOfWebUrl)) {
          _result.setWebUrl(null);
        } else {
          _result.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
        }
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _result.setIcon(null);
        } else {
          _result.setIcon(_cursor.getString(_cursorIndexOfIcon));
        }
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _result.setIconUrl(null);
        } else {
          _result.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.setTitle(null);
        } else {
          _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<BrowsWebHistoryBean>> getWebHistoryFlow() {
    // Sorts by time, largest first, so the entry with the highest time value heads the list.
    final String _sql = "select * from web_history order by time desc";
    // One query object serves every rerun of this Flow. It is bound to the Callable's lifetime,
    // not to a single call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means a run is not wrapped in a transaction. The table array makes any
    // committed write to web_history, such as an insert or delete here, trigger a fresh call.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"web_history"}, new Callable<List<BrowsWebHistoryBean>>() {
      @Override
      public List<BrowsWebHistoryBean> call() throws Exception {
        // Each rerun opens a new cursor from the same query object and closes it in the finally
        // block. The query itself is not released here, because later reruns still need it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          // The list is sized from the row count up front, so adding the items does not grow its
          // backing array.
          final List<BrowsWebHistoryBean> _result = new ArrayList<BrowsWebHistoryBean>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row in order. An
          // empty table yields an empty list, not null.
          while(_cursor.moveToNext()) {
            final BrowsWebHistoryBean _item;
            _item = new BrowsWebHistoryBean();
            _item.setTime(_cursor.getLong(_cursorIndexOfTime));
            if (_cursor.isNull(_cursorIndexOfWebUrl)) {
              _item.setWebUrl(null);
            } else {
              _item.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
            }
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _item.setIcon(null);
            } else {
              _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _item.setIconUrl(null);
            } else {
              _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.setTitle(null);
            } else {
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            // Items are added in cursor order, which keeps the descending time order from the
            // query.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is returned only when this Callable is garbage-collected. Releasing it
      // inside call would break the next rerun of the Flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<BrowsWebFavoriteBean>> getWebFavoriteFlow() {
    // Favorites come out with the largest time first, and the Flow is rerun on any write to
    // web_favorite.
    final String _sql = "select * from web_favorite order by time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only web_favorite is watched, so changes to history or downloads never make this Flow emit.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"web_favorite"}, new Callable<List<BrowsWebFavoriteBean>>() {
      @Override
      public List<BrowsWebFavoriteBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final List<BrowsWebFavoriteBean> _result = new ArrayList<BrowsWebFavoriteBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BrowsWebFavoriteBean _item;
            _item = new BrowsWebFavoriteBean();
            // url is read without a null check, in line with the insert, which never binds it as
            // null.
            _item.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
            _item.setTime(_cursor.getLong(_cursorIndexOfTime));
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _item.setIcon(null);
            } else {
              _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _item.setIconUrl(null);
            } else {
              _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.setTitle(null);
            } else {
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in the history Flow, the pooled query lives until this Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<BrowsVideoDownloadBean>> getDownloadedVideoFlow() {
    // Selects rows whose downloadState equals 4 and sorts them by downloadSuccessTime, largest
    // first. Rows with any other state are left to the downloading queries.
    final String _sql = "select * from download_file where downloadState=4 order by downloadSuccessTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches download_file, so an insert, deleteById or updateDownloadState there triggers a
    // fresh list. That list may have the same content as before.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"download_file"}, new Callable<List<BrowsVideoDownloadBean>>() {
      @Override
      public List<BrowsVideoDownloadBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The fifteen column positions are found once per run, before the loop, and are then
          // reused for every row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDownloadSuccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSuccessTime");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
          final int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHeight");
          final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
          final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLength");
          final int _cursorIndexOfIsM3U8 = CursorUtil.getColumnIndexOrThrow(_cursor, "isM3U8");
          final int _cursorIndexOfStateData = CursorUtil.getColumnIndexOrThrow(_cursor, "stateData");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfDownloadFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadFilePath");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final List<BrowsVideoDownloadBean> _result = new ArrayList<BrowsVideoDownloadBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BrowsVideoDownloadBean _item;
            _item = new BrowsVideoDownloadBean();
            // id and downloadSuccessTime are read as primitive longs with no null branch.
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setDownloadSuccessTime(_cursor.getLong(_cursorIndexOfDownloadSuccessTime));
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item.setUrl(null);
            } else {
              _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
            }
            if (_cursor.isNull(_cursorIndexOfWebUrl)) {
              _item.setWebUrl(null);
            } else {
              _item.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
            }
            if (_cursor.isNull(_cursorIndexOfThumbPath)) {
              _item.setThumbPath(null);
            } else {
              _item.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
            }
            if (_cursor.isNull(_cursorIndexOfVideoWidth)) {
              _item.setVideoWidth(null);
            } else {
              // Width and height go back into nullable integers, so a NULL column stays null
              // instead of becoming 0.
              _item.setVideoWidth(_cursor.getInt(_cursorIndexOfVideoWidth));
            }
            if (_cursor.isNull(_cursorIndexOfVideoHeight)) {
              _item.setVideoHeight(null);
            } else {
              _item.setVideoHeight(_cursor.getInt(_cursorIndexOfVideoHeight));
            }
            if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
              _item.setVideoDuration(null);
            } else {
              // Duration is read as a double, matching the bindDouble used on insert.
              _item.setVideoDuration(_cursor.getDouble(_cursorIndexOfVideoDuration));
            }
            if (_cursor.isNull(_cursorIndexOfVideoLength)) {
              _item.setVideoLength(null);
            } else {
              _item.setVideoLength(_cursor.getLong(_cursorIndexOfVideoLength));
            }
            final int _tmp;
            // Any nonzero stored value reads as true. A 1 written by insert gives true, and 0
            // gives false.
            _tmp = _cursor.getInt(_cursorIndexOfIsM3U8);
            _item.setM3U8(_tmp != 0);
            if (_cursor.isNull(_cursorIndexOfStateData)) {
              _item.setStateData(null);
            } else {
              _item.setStateData(_cursor.getInt(_cursorIndexOfStateData));
            }
            // downloadState is read with getInt and no null branch. Every row in this list matched
            // downloadState=4.
            _item.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
            if (_cursor.isNull(_cursorIndexOfDownloadFilePath)) {
              _item.setDownloadFilePath(null);
            } else {
              _item.setDownloadFilePath(_cursor.getString(_cursorIndexOfDownloadFilePath));
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.setTitle(null);
            } else {
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _item.setFileName(null);
            } else {
              _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the Callable is collected, as in the other Flow
      // methods.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<BrowsVideoDownloadBean>> getDownloadingVideoFlow() {
    // Selects rows whose downloadState is anything but 4, sorted by id, largest first. Insert and
    // updateDownloadState always bind a number to downloadState, so rows written through this
    // class fall into exactly one of the two download queries.
    final String _sql = "select * from download_file where downloadState!=4 order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both download flows watch the same table. A state change to 4 makes a row leave this list
    // and appear in the downloaded list once both have rerun.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"download_file"}, new Callable<List<BrowsVideoDownloadBean>>() {
      @Override
      public List<BrowsVideoDownloadBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDownloadSuccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSuccessTime");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
          final int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHeight");
          final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
          final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLength");
          final int _cursorIndexOfIsM3U8 = CursorUtil.getColumnIndexOrThrow(_cursor, "isM3U8");
          final int _cursorIndexOfStateData = CursorUtil.getColumnIndexOrThrow(_cursor, "stateData");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfDownloadFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadFilePath");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          // Sized from the row count, so the list is filled without resizing.
          final List<BrowsVideoDownloadBean> _result = new ArrayList<BrowsVideoDownloadBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BrowsVideoDownloadBean _item;
            _item = new BrowsVideoDownloadBean();
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _item.setDownloadSuccessTime(_cursor.getLong(_cursorIndexOfDownloadSuccessTime));
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _item.setUrl(null);
            } else {
              _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
            }
            if (_cursor.isNull(_cursorIndexOfWebUrl)) {
              _item.setWebUrl(null);
            } else {
              _item.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
            }
            if (_cursor.isNull(_cursorIndexOfThumbPath)) {
              _item.setThumbPath(null);
            } else {
              _item.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
            }
            if (_cursor.isNull(_cursorIndexOfVideoWidth)) {
              _item.setVideoWidth(null);
            } else {
              _item.setVideoWidth(_cursor.getInt(_cursorIndexOfVideoWidth));
            }
            if (_cursor.isNull(_cursorIndexOfVideoHeight)) {
              _item.setVideoHeight(null);
            } else {
              _item.setVideoHeight(_cursor.getInt(_cursorIndexOfVideoHeight));
            }
            if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
              _item.setVideoDuration(null);
            } else {
              _item.setVideoDuration(_cursor.getDouble(_cursorIndexOfVideoDuration));
            }
            if (_cursor.isNull(_cursorIndexOfVideoLength)) {
              _item.setVideoLength(null);
            } else {
              _item.setVideoLength(_cursor.getLong(_cursorIndexOfVideoLength));
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsM3U8);
            _item.setM3U8(_tmp != 0);
            if (_cursor.isNull(_cursorIndexOfStateData)) {
              _item.setStateData(null);
            } else {
              _item.setStateData(_cursor.getInt(_cursorIndexOfStateData));
            }
            // Rows arriving here carry a downloadState other than 4. Which values occur is up to
            // the callers of updateDownloadState.
            _item.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
            if (_cursor.isNull(_cursorIndexOfDownloadFilePath)) {
              _item.setDownloadFilePath(null);
            } else {
              _item.setDownloadFilePath(_cursor.getString(_cursorIndexOfDownloadFilePath));
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.setTitle(null);
            } else {
              _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _item.setFileName(null);
            } else {
              _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<BrowsVideoDownloadBean> getDownloadingVideo() {
    // The same filter and order as getDownloadingVideoFlow, but run once on the calling thread and
    // returned as a plain list with no change tracking.
    final String _sql = "select * from download_file where downloadState!=4 order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Placed before the query so that a blocking read is refused inside a coroutine-suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDownloadSuccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSuccessTime");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
      final int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHeight");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLength");
      final int _cursorIndexOfIsM3U8 = CursorUtil.getColumnIndexOrThrow(_cursor, "isM3U8");
      final int _cursorIndexOfStateData = CursorUtil.getColumnIndexOrThrow(_cursor, "stateData");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadFilePath");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      // An empty result gives an empty list, never null.
      final List<BrowsVideoDownloadBean> _result = new ArrayList<BrowsVideoDownloadBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BrowsVideoDownloadBean _item;
        _item = new BrowsVideoDownloadBean();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setDownloadSuccessTime(_cursor.getLong(_cursorIndexOfDownloadSuccessTime));
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.setUrl(null);
        } else {
          _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        }
        if (_cursor.isNull(_cursorIndexOfWebUrl)) {
          _item.setWebUrl(null);
        } else {
          _item.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
        }
        if (_cursor.isNull(_cursorIndexOfThumbPath)) {
          _item.setThumbPath(null);
        } else {
          _item.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
        }
        if (_cursor.isNull(_cursorIndexOfVideoWidth)) {
          _item.setVideoWidth(null);
        } else {
          _item.setVideoWidth(_cursor.getInt(_cursorIndexOfVideoWidth));
        }
        if (_cursor.isNull(_cursorIndexOfVideoHeight)) {
          _item.setVideoHeight(null);
        } else {
          _item.setVideoHeight(_cursor.getInt(_cursorIndexOfVideoHeight));
        }
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _item.setVideoDuration(null);
        } else {
          _item.setVideoDuration(_cursor.getDouble(_cursorIndexOfVideoDuration));
        }
        if (_cursor.isNull(_cursorIndexOfVideoLength)) {
          _item.setVideoLength(null);
        } else {
          _item.setVideoLength(_cursor.getLong(_cursorIndexOfVideoLength));
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsM3U8);
        // The stored 1 or 0 becomes the boolean flag, with any nonzero value read as true.
        _item.setM3U8(_tmp != 0);
        if (_cursor.isNull(_cursorIndexOfStateData)) {
          _item.setStateData(null);
        } else {
          _item.setStateData(_cursor.getInt(_cursorIndexOfStateData));
        }
        _item.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
        if (_cursor.isNull(_cursorIndexOfDownloadFilePath)) {
          _item.setDownloadFilePath(null);
        } else {
          _item.setDownloadFilePath(_cursor.getString(_cursorIndexOfDownloadFilePath));
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.setTitle(null);
        } else {
          _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item.setFileName(null);
        } else {
          _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
        }
        _result.add(_item);
      }
      // The caller owns the returned list. Later writes to the table do not change it.
      return _result;
    } finally {
      _cursor.close();
      // Closes the cursor and then returns the query object to the pool, even if the mapping
      // threw.
      _statement.release();
    }
  }

  @Override
  public BrowsVideoDownloadBean getDownloadedVideoByUrl(final String url) {
    // Both conditions must hold: state 4 and an exact url match. There is no ORDER BY, so if
    // several rows qualify, which one comes first is left to SQLite.
    final String _sql = "select * from download_file where downloadState=4 and url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The url is bound without a null check, so callers must pass a non-null url.
    _statement.bindString(_argIndex, url);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDownloadSuccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSuccessTime");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "videoWidth");
      final int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "videoHeight");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfVideoLength = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLength");
      final int _cursorIndexOfIsM3U8 = CursorUtil.getColumnIndexOrThrow(_cursor, "isM3U8");
      final int _cursorIndexOfStateData = CursorUtil.getColumnIndexOrThrow(_cursor, "stateData");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfDownloadFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadFilePath");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final BrowsVideoDownloadBean _result;
      // Only the first qualifying row becomes the result. No match, including a url whose download
      // is not in state 4, returns null.
      if (_cursor.moveToFirst()) {
        _result = new BrowsVideoDownloadBean();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setDownloadSuccessTime(_cursor.getLong(_cursorIndexOfDownloadSuccessTime));
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.setUrl(null);
        } else {
          _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        }
        if (_cursor.isNull(_cursorIndexOfWebUrl)) {
          _result.setWebUrl(null);
        } else {
          _result.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
        }
        if (_cursor.isNull(_cursorIndexOfThumbPath)) {
          _result.setThumbPath(null);
        } else {
          _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
        }
        if (_cursor.isNull(_cursorIndexOfVideoWidth)) {
          _result.setVideoWidth(null);
        } else {
          _result.setVideoWidth(_cursor.getInt(_cursorIndexOfVideoWidth));
        }
        if (_cursor.isNull(_cursorIndexOfVideoHeight)) {
          _result.setVideoHeight(null);
        } else {
          _result.setVideoHeight(_cursor.getInt(_cursorIndexOfVideoHeight));
        }
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _result.setVideoDuration(null);
        } else {
          _result.setVideoDuration(_cursor.getDouble(_cursorIndexOfVideoDuration));
        }
        if (_cursor.isNull(_cursorIndexOfVideoLength)) {
          _result.setVideoLength(null);
        } else {
          _result.setVideoLength(_cursor.getLong(_cursorIndexOfVideoLength));
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsM3U8);
        // The stored number becomes the flag, with 0 read as false and anything else as true.
        _result.setM3U8(_tmp != 0);
        if (_cursor.isNull(_cursorIndexOfStateData)) {
          _result.setStateData(null);
        } else {
          _result.setStateData(_cursor.getInt(_cursorIndexOfStateData));
        }
        // downloadState is read from the row as stored. Because of the filter, a returned bean
        // holds 4 here.
        _result.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
        if (_cursor.isNull(_cursorIndexOfDownloadFilePath)) {
          _result.setDownloadFilePath(null);
        } else {
          _result.setDownloadFilePath(_cursor.getString(_cursorIndexOfDownloadFilePath));
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.setTitle(null);
        } else {
          _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _result.setFileName(null);
        } else {
          _result.setFileName(_cursor.getString(_cursorIndexOfFileName));
        }
      } else {
        _result = null;
      }
      // The result is returned from inside the try, and the finally block still closes the cursor
      // and releases the query before the caller receives it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list. Every column here is bound and read with SQLite's own integer, real and
   * text calls, so no converter class is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
