package com.elleno.download.database;

import util.ContextHelper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import text.ResourceStrings;

import data.ChunkDao;
import data.DownloadRecord;
import data.DownloadRecordDao;
import data.DownloadTask;
import data.DownloadTaskDao;
import data.FavoriteRecord;
import data.ParseRecord;
import data.SettingDao;

/**
 * 应用数据库
 */
@Database(entities = {FavoriteRecord.class, ParseRecord.class, DownloadRecord.class, DownloadTask.class}, version = 30000002, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public static final String DB_NAME = ResourceStrings.decode("", "");

    public static AppDatabase instance;

    public abstract ChunkDao downloadConfigDao();

    public abstract SettingDao downloadMetaDao();

    public abstract DownloadRecordDao downloadRecordDao();

    public abstract DownloadTaskDao downloadTaskDao();


    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            ContextHelper.init(context);
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME)
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public static final Migration MIGRATION_1_2 = new Migration(30000000, 30000001) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL(ResourceStrings.decode("", ""));
            database.execSQL(ResourceStrings.decode("", ""));
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(30000001, 30000002) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL(ResourceStrings.decode("", ""));
            database.execSQL(ResourceStrings.decode("", ""));
            database.execSQL(ResourceStrings.decode("", ""));
            database.execSQL(ResourceStrings.decode("", ""));
            database.execSQL(ResourceStrings.decode("", ""));
            database.execSQL(ResourceStrings.decode("", ""));
            database.execSQL(ResourceStrings.decode("", ""));
        }
    };
}
