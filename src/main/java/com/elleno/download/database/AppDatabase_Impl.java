package com.elleno.download.database;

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

import util.ResourceStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.SettingDaoImpl;
import dao.DownloadTaskDao;
import dao.RecordDaoImpl;
import dao.DownloadRecordDao;
import dao.TaskDaoImpl;
import dao.ChunkDao;
import dao.ChunkDaoImpl;
import dao.SettingDao;

public final class AppDatabase_Impl extends AppDatabase {
    // 四张表对应的四个数据访问对象实例
    public volatile TaskDaoImpl taskDao;
    public volatile ChunkDaoImpl chunkDao;
    public volatile SettingDaoImpl settingDao;
    public volatile RecordDaoImpl recordDao;

    // 清空所有表
    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL(ResourceStrings.decode("", ""));
            _db.execSQL(ResourceStrings.decode("", ""));
            _db.execSQL(ResourceStrings.decode("", ""));
            _db.execSQL(ResourceStrings.decode("", ""));
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query(ResourceStrings.decode("", "")).close();
            if (!_db.inTransaction()) {
                _db.execSQL(ResourceStrings.decode("", ""));
            }
        }
    }

    // 创建数据库的打开帮助类，负责建表、删表、回调与结构校验
    @Override
    @NonNull
    public final SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(30000002) {
            @Override
            public final void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                _db.execSQL(ResourceStrings.decode("", ""));
                _db.execSQL(ResourceStrings.decode("", ""));
                _db.execSQL(ResourceStrings.decode("", ""));
                _db.execSQL(ResourceStrings.decode("", ""));
                _db.execSQL(ResourceStrings.decode("", ""));
                _db.execSQL(ResourceStrings.decode("", ""));
                _db.execSQL(ResourceStrings.decode("", ""));
                _db.execSQL(ResourceStrings.decode("", ""));
                _db.execSQL(ResourceStrings.decode("", ""));
            }

            @Override
            public final void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                _db.execSQL(ResourceStrings.decode("", ""));
                _db.execSQL(ResourceStrings.decode("", ""));
                _db.execSQL(ResourceStrings.decode("", ""));
                _db.execSQL(ResourceStrings.decode("", ""));
                List<Callback> mCallbacks = AppDatabase_Impl.this.mCallbacks;
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public final void onCreate(@NonNull SupportSQLiteDatabase _db) {
                List<Callback> mCallbacks = AppDatabase_Impl.this.mCallbacks;
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override
            public final void onOpen(@NonNull SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                List<Callback> mCallbacks = AppDatabase_Impl.this.mCallbacks;
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onOpen(_db);
                    }
                }
            }

            @Override
            public final void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public final void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
            }

            @Override
            @NonNull
            public final RoomOpenHelper.ValidationResult onValidateSchema(
                            @NonNull SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsMeta =
                                new HashMap<String, TableInfo.Column>(4);
                _columnsMeta.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""),
                                ResourceStrings.decode("", ""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMeta.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""),
                                ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMeta.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""),
                                ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMeta.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""),
                                ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMeta =
                                new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMeta = new HashSet<TableInfo.Index>(1);
                _indicesMeta.add(new TableInfo.Index(ResourceStrings.decode("", ""), true, Arrays.<String>asList(ResourceStrings.decode("", "")),
                                Arrays.<String>asList(ResourceStrings.decode("", ""))));
                final TableInfo _infoTaskSetting =
                                new TableInfo(ResourceStrings.decode("", ""), _columnsMeta, _foreignKeysMeta, _indicesMeta);
                final TableInfo _existingTaskSetting =
                                TableInfo.read(_db, ResourceStrings.decode("", ""));
                if (!_infoTaskSetting.equals(_existingTaskSetting)) {
                    return new RoomOpenHelper.ValidationResult(false, ResourceStrings.decode("", "") + _infoTaskSetting + ResourceStrings.decode("", "") + _existingTaskSetting);
                }
                final HashMap<String, TableInfo.Column> _columnsDownloadConfig =
                                new HashMap<String, TableInfo.Column>(4);
                _columnsDownloadConfig.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadConfig.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadConfig.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadConfig.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadConfig =
                                new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDownloadConfig =
                                new HashSet<TableInfo.Index>(1);
                _indicesDownloadConfig.add(new TableInfo.Index(ResourceStrings.decode("", ""), true, Arrays.<String>asList(ResourceStrings.decode("", "")),
                                Arrays.<String>asList(ResourceStrings.decode("", ""))));
                final TableInfo _infoDownloadConfig =
                                new TableInfo(ResourceStrings.decode("", ""), _columnsDownloadConfig, _foreignKeysDownloadConfig, _indicesDownloadConfig);
                final TableInfo _existingDownloadConfig =
                                TableInfo.read(_db, ResourceStrings.decode("", ""));
                if (!_infoDownloadConfig.equals(_existingDownloadConfig)) {
                    return new RoomOpenHelper.ValidationResult(false, ResourceStrings.decode("", "") + _infoDownloadConfig + ResourceStrings.decode("", "") + _existingDownloadConfig);
                }
                final HashMap<String, TableInfo.Column> _columnsDownloadMeta =
                                new HashMap<String, TableInfo.Column>(7);
                _columnsDownloadMeta.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadMeta.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadMeta.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadMeta.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadMeta.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadMeta.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadMeta.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadMeta =
                                new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDownloadMeta =
                                new HashSet<TableInfo.Index>(1);
                _indicesDownloadMeta.add(new TableInfo.Index(ResourceStrings.decode("", ""), true, Arrays.<String>asList(ResourceStrings.decode("", ""),
                                ResourceStrings.decode("", "")), Arrays.<String>asList(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""))));
                final TableInfo _infoDownloadMeta =
                                new TableInfo(ResourceStrings.decode("", ""), _columnsDownloadMeta, _foreignKeysDownloadMeta, _indicesDownloadMeta);
                final TableInfo _existingDownloadMeta =
                                TableInfo.read(_db, ResourceStrings.decode("", ""));
                if (!_infoDownloadMeta.equals(_existingDownloadMeta)) {
                    return new RoomOpenHelper.ValidationResult(false, ResourceStrings.decode("", "") + _infoDownloadMeta + ResourceStrings.decode("", "") + _existingDownloadMeta);
                }
                final HashMap<String, TableInfo.Column> _columnsDownloadInfo =
                                new HashMap<String, TableInfo.Column>(15);
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDownloadInfo.put(ResourceStrings.decode("", ""), new TableInfo.Column(ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadInfo =
                                new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDownloadInfo =
                                new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDownloadInfo =
                                new TableInfo(ResourceStrings.decode("", ""), _columnsDownloadInfo, _foreignKeysDownloadInfo, _indicesDownloadInfo);
                final TableInfo _existingDownloadInfo =
                                TableInfo.read(_db, ResourceStrings.decode("", ""));
                if (!_infoDownloadInfo.equals(_existingDownloadInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, ResourceStrings.decode("", "") + _infoDownloadInfo
                                + ResourceStrings.decode("", "") + _existingDownloadInfo);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, ResourceStrings.decode("", ""), ResourceStrings.decode("", ""));
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                        .builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    @NonNull
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), ResourceStrings.decode("", ""), ResourceStrings.decode("", ""));
    }

    @Override
    @NonNull
    public final List<Migration> getAutoMigrations(
                    @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    @NonNull
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet =
                        new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap =
                        new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(DownloadRecordDao.class, Collections.emptyList());
        _typeConvertersMap.put(ChunkDao.class, Collections.emptyList());
        _typeConvertersMap.put(SettingDao.class, Collections.emptyList());
        _typeConvertersMap.put(DownloadTaskDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final DownloadTaskDao downloadTaskDao() {
        if (recordDao != null) {
            return recordDao;
        } else {
            synchronized(this) {
                if(recordDao == null) {
                    recordDao = new RecordDaoImpl(this);
                }
                return recordDao;
            }
        }
    }

    @Override
    public final DownloadRecordDao downloadRecordDao() {
        if (taskDao != null) {
            return taskDao;
        } else {
            synchronized(this) {
                if(taskDao == null) {
                    taskDao = new TaskDaoImpl(this);
                }
                return taskDao;
            }
        }
    }

    @Override
    public final ChunkDao downloadConfigDao() {
        if (chunkDao != null) {
            return chunkDao;
        } else {
            synchronized(this) {
                if(chunkDao == null) {
                    chunkDao = new ChunkDaoImpl(this);
                }
                return chunkDao;
            }
        }
    }

    @Override
    public final SettingDao downloadMetaDao() {
        if (settingDao != null) {
            return settingDao;
        } else {
            synchronized(this) {
                if(settingDao == null) {
                    settingDao = new SettingDaoImpl(this);
                }
                return settingDao;
            }
        }
    }
}
