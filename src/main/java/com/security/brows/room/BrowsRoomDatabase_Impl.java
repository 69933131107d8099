/*
 * Builds the SQLite schema behind BrowsRoomDatabase: three tables for downloads, visited pages and
 * favourite pages, at schema version 2. Room calls createOpenHelper, and the RoomOpenHelper it
 * returns calls back into the delegate to create the tables in a new file, drop them, or check an
 * existing file against the expected columns. When the file opens, it is stored in mDatabase and
 * the invalidation tracker starts watching the three tables. Queries go through one
 * BrowsVideoDao_Impl that dao() builds on first use. clearAllTables empties all three tables in a
 * single transaction.
 */
package com.security.brows.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of BrowsRoomDatabase (loaded by name by Room.databaseBuilder): version 2,
 * the tables that BrowsVideoDao_Impl reads and writes.
 */
public final class BrowsRoomDatabase_Impl extends BrowsRoomDatabase {
  /**
   * Rows are keyed by id. Only id, downloadSuccessTime, isM3U8 and downloadState are NOT NULL, so
   * every other column can come back null.
   */
  private static final String CREATE_DOWNLOAD_FILE = "CREATE TABLE IF NOT EXISTS `download_file` (`id` INTEGER NOT NULL, `downloadSuccessTime` INTEGER NOT NULL, `url` TEXT, `webUrl` TEXT, `thumbPath` TEXT, `videoWidth` INTEGER, `videoHeight` INTEGER, `videoDuration` REAL, `videoLength` INTEGER, `isM3U8` INTEGER NOT NULL, `stateData` INTEGER, `downloadState` INTEGER NOT NULL, `downloadFilePath` TEXT, `title` TEXT, `fileName` TEXT, PRIMARY KEY(`id`))";
  /**
   * The visit time is the primary key, so two visits stored with the same time value collide on
   * the key.
   */
  private static final String CREATE_WEB_HISTORY = "CREATE TABLE IF NOT EXISTS `web_history` (`time` INTEGER NOT NULL, `url` TEXT, `icon` TEXT, `icon_url` TEXT, `title` TEXT, PRIMARY KEY(`time`))";
  /**
   * The url is the primary key, so each url can have at most one favourite row.
   */
  private static final String CREATE_WEB_FAVORITE = "CREATE TABLE IF NOT EXISTS `web_favorite` (`url` TEXT NOT NULL, `time` INTEGER NOT NULL, `icon` TEXT, `icon_url` TEXT, `title` TEXT, PRIMARY KEY(`url`))";

  /**
   * Marked volatile so the unlocked null check in dao() sees a fully built instance that another
   * thread published.
   */
  private volatile BrowsVideoDao _browsVideoDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 2 is the schema version. The two strings after the delegate are the identity hashes that
    // RoomOpenHelper checks against the hash stored in the file when it opens it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs only when the file is created. Every statement uses IF NOT EXISTS, so an existing
        // table is left alone.
        db.execSQL(CREATE_DOWNLOAD_FILE);
        db.execSQL(CREATE_WEB_HISTORY);
        db.execSQL(CREATE_WEB_FAVORITE);
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Used for destructive migration: all three tables are dropped, then each registered
        // callback is told.
        db.execSQL("DROP TABLE IF EXISTS `download_file`");
        db.execSQL("DROP TABLE IF EXISTS `web_history`");
        db.execSQL("DROP TABLE IF EXISTS `web_favorite`");
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The open connection is kept before the tracker starts, because the tracker and later
        // queries use it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // This schema has no FTS tables, so this finds no triggers to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Tables are checked in order and checking stops at the first mismatch, so the result
        // names only the first table that differs.
        RoomOpenHelper.ValidationResult result = validate(db, "download_file", new String[][]{
            {"id", "INTEGER", "1", "1"}, {"downloadSuccessTime", "INTEGER", "1", "0"}, {"url", "TEXT", "0", "0"},
            {"webUrl", "TEXT", "0", "0"}, {"thumbPath", "TEXT", "0", "0"}, {"videoWidth", "INTEGER", "0", "0"},
            {"videoHeight", "INTEGER", "0", "0"}, {"videoDuration", "REAL", "0", "0"}, {"videoLength", "INTEGER", "0", "0"},
            {"isM3U8", "INTEGER", "1", "0"}, {"stateData", "INTEGER", "0", "0"}, {"downloadState", "INTEGER", "1", "0"},
            {"downloadFilePath", "TEXT", "0", "0"}, {"title", "TEXT", "0", "0"}, {"fileName", "TEXT", "0", "0"}});
        if (result.isValid) {
          result = validate(db, "web_history", new String[][]{
              {"time", "INTEGER", "1", "1"}, {"url", "TEXT", "0", "0"}, {"icon", "TEXT", "0", "0"},
              {"icon_url", "TEXT", "0", "0"}, {"title", "TEXT", "0", "0"}});
        }
        if (result.isValid) {
          result = validate(db, "web_favorite", new String[][]{
              {"url", "TEXT", "1", "1"}, {"time", "INTEGER", "1", "0"}, {"icon", "TEXT", "0", "0"},
              {"icon_url", "TEXT", "0", "0"}, {"title", "TEXT", "0", "0"}});
        }
        return result;
      }
    }, "brows_video_download_db_2", "brows_video_download_db_2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
        .builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Compares a table with its expected columns: name, type, not null ("1"), primary key position.
   */
  private static RoomOpenHelper.ValidationResult validate(final SupportSQLiteDatabase db, final String table,
      final String[][] columns) {
    // Each row is name, type, not-null flag and primary-key position. For example,
    // {"id","INTEGER","1","1"} becomes a NOT NULL column that is first in the key, and "0" in the
    // last field means the column is not part of the key.
    final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(columns.length);
    for (String[] _column : columns) {
      _columns.put(_column[0], new TableInfo.Column(_column[0], _column[1], "1".equals(_column[2]),
          Integer.parseInt(_column[3]), null, TableInfo.CREATED_FROM_ENTITY));
    }
    // The expected table has no foreign keys and no indices; that is compared along with the
    // columns.
    final TableInfo _info = new TableInfo(table, _columns, new HashSet<TableInfo.ForeignKey>(0),
        new HashSet<TableInfo.Index>(0));
    final TableInfo _existing = TableInfo.read(db, table);
    if (!_info.equals(_existing)) {
      // The message prints both table descriptions so that a mismatch shows what differs.
      return new RoomOpenHelper.ValidationResult(false, table + "(com.security.brows.room).\n"
          + " Expected:\n" + _info + "\n Found:\n" + _existing);
    }
    return new RoomOpenHelper.ValidationResult(true, null);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the tracker only watches the three base
    // tables. Observers of those tables are told when they change.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "download_file", "web_history", "web_favorite");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the database builder allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either all the tables are emptied or none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `download_file`");
      _db.execSQL("DELETE FROM `web_history`");
      _db.execSQL("DELETE FROM `web_favorite`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL is checkpointed into the main file first. VACUUM then runs only outside a
      // transaction, because SQLite refuses to VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converter classes the DAO needs, so that Room can check they were supplied to the
    // builder.
    _typeConvertersMap.put(BrowsVideoDao.class, BrowsVideoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration specs are declared.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so going from an older version needs migrations added on
    // the builder.
    return new ArrayList<Migration>();
  }

  @Override
  public BrowsVideoDao dao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the check
    // inside the lock stops two threads from each building one.
    if (_browsVideoDao != null) {
      return _browsVideoDao;
    } else {
      synchronized (this) {
        if (_browsVideoDao == null) {
          _browsVideoDao = new BrowsVideoDao_Impl(this);
        }
        return _browsVideoDao;
      }
    }
  }
}
