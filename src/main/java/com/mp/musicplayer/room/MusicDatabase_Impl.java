/*
 * Builds the SQLite open helper for the four tables, hands out one lazily made instance of each
 * DAO, and can empty every table. Room calls createOpenHelper and createInvalidationTracker when
 * the database is built. On first open the delegate creates the tables and stores the identity
 * hash in room_master_table. The TABLES array drives dropping, clearing and invalidation tracking,
 * so any table added to the schema must also be added to that array.
 */
package com.mp.musicplayer.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao.FavoriteSongDao;
import app.dao.FavoriteSongDaoImpl;
import app.dao.MusicDao;
import app.dao.MusicDaoImpl;
import app.dao.PlaylistDao;
import app.dao.PlaylistDaoImpl;
import app.dao.PlaylistSongDao;
import app.dao.PlaylistSongsDaoImpl;

/**
 * Room's implementation of MusicDatabase, written by hand in the shape Room generates: the four tables and
 * their DAOs.
 */
public final class MusicDatabase_Impl extends MusicDatabase {
    /**
     * The same hash is written into room_master_table on create and given to RoomOpenHelper as
     * both identity and legacy hash. An existing file's stored hash has to match it for the open
     * to succeed.
     */
    private static final String IDENTITY_HASH = "5b1c3c2f7d5e4a8e9f0a1b2c3d4e5f60";
    private static final String[] TABLES = {"musicModel", "playlistModel", "playlistSongsModel", "favoriteSongs"};

    private volatile MusicDao _musicDao;
    private volatile FavoriteSongDao _favoriteSongDao;
    private volatile PlaylistDao _playlistDao;
    private volatile PlaylistSongDao _playlistSongDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 1 here matches the @Database version. A file at another version goes to
        // migration, where getInstance's destructive fallback drops and recreates the tables.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // musicModel and favoriteSongs use AUTOINCREMENT, so SQLite never reuses a deleted
                // row's id. The playlist tables use a plain INTEGER PRIMARY KEY, which may reuse
                // the largest freed id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `musicModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mediaId` TEXT NOT NULL, `songName` TEXT NOT NULL, `songPath` TEXT NOT NULL, `artistName` TEXT NOT NULL, `albumName` TEXT, `duration` INTEGER, `imageFlag` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `playlistModel` (`id` INTEGER PRIMARY KEY NOT NULL, `playlistName` TEXT NOT NULL, `songsCount` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `playlistSongsModel` (`id` INTEGER PRIMARY KEY NOT NULL, `playlistId` INTEGER NOT NULL, `songsPath` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `favoriteSongs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songPath` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 is the single fixed key for the master row; INSERT OR REPLACE keeps
                // exactly one row however often this runs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the four app tables; room_master_table is left in place.
                for (String table : TABLES) db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // On every open, the database is stored in RoomDatabase's field and the
                // invalidation tracker is set up on that connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The file name comes from config.name, which getInstance sets to "Musicdatabase", and the
        // helper is built by the configuration's factory.
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openHelper).build();
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views: the tracker watches exactly the TABLES names,
        // so observed queries on them re-run after writes.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All the deletes share one transaction, so either every table is emptied or, on
            // failure, none is.
            beginTransaction();
            for (String table : TABLES) db.execSQL("DELETE FROM `" + table + "`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // After the transaction ends, a full WAL checkpoint and VACUUM return the freed pages
            // to the file. VACUUM cannot run inside a transaction, which is why inTransaction is
            // checked first.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) db.execSQL("VACUUM");
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return new HashMap<>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public MusicDao musicDao() {
        // Double-checked locking on a volatile field: the first caller builds the DAO under the
        // database's lock, later callers read it without locking, and every caller gets the same
        // instance.
        if (_musicDao == null) {
            synchronized (this) {
                if (_musicDao == null) _musicDao = new MusicDaoImpl(this);
            }
        }
        return _musicDao;
    }

    @Override
    public FavoriteSongDao favoriteDao() {
        // Same pattern as musicDao. MusicDatabase.renameRecordDao returns this same instance.
        if (_favoriteSongDao == null) {
            synchronized (this) {
                if (_favoriteSongDao == null) _favoriteSongDao = new FavoriteSongDaoImpl(this);
            }
        }
        return _favoriteSongDao;
    }

    @Override
    public PlaylistDao playlistDao() {
        if (_playlistDao == null) {
            synchronized (this) {
                if (_playlistDao == null) _playlistDao = new PlaylistDaoImpl(this);
            }
        }
        return _playlistDao;
    }

    @Override
    public PlaylistSongDao playlistSongDao() {
        if (_playlistSongDao == null) {
            synchronized (this) {
                if (_playlistSongDao == null) _playlistSongDao = new PlaylistSongsDaoImpl(this);
            }
        }
        return _playlistSongDao;
    }
}
