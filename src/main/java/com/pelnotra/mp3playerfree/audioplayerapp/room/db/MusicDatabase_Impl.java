/*
 * Defines the SQLite schema behind MusicDatabase: six entity tables holding playlists, songs filed
 * under a playlist, played songs, per-song play counts, and per-artist and per-album counts.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, validates and opens that
 * schema, and passes it to the helper factory taken from DatabaseConfiguration. When the database
 * opens, onOpen stores it and starts the invalidation tracker that createInvalidationTracker built
 * over the same six table names. Each DAO accessor builds its DAO once and caches it in a volatile
 * field under double-checked locking on this instance. clearAllTables empties all six tables in
 * one transaction, then checkpoints the WAL and vacuums.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.room.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.AlbumPlayCountDao;
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.AlbumPlayCountDao_Impl;
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.ArtistPlayCountDao;
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.ArtistPlayCountDao_Impl;
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.HistoryDao;
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.HistoryDao_Impl;
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.PlayCountDao;
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.PlayCountDao_Impl;
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.PlaylistDao;
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.PlaylistDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every table name appears in four places: the CREATE and DROP statements, validation, the tracker
 * and clearAllTables. Any rename or new table must be made in all of them, or validation fails or
 * observers miss changes.
 */
public final class MusicDatabase_Impl extends MusicDatabase {
  /**
   * The field is volatile because playlistDao reads it outside the lock. Without volatile, another
   * thread could see the reference before the DAO is fully built. It stays null until the first
   * call to playlistDao.
   */
  private volatile PlaylistDao _playlistDao;

  /**
   * Holds the cached HistoryDao, filled lazily by historyDao. It follows the same volatile and
   * locking rule as _playlistDao.
   */
  private volatile HistoryDao _historyDao;

  /**
   * Holds the cached PlayCountDao, filled lazily by playCountDao under the same rule.
   */
  private volatile PlayCountDao _playCountDao;

  /**
   * Holds the cached ArtistPlayCountDao, filled lazily by artistPlayCountDao under the same rule.
   */
  private volatile ArtistPlayCountDao _artistPlayCountDao;

  /**
   * Holds the cached AlbumPlayCountDao, filled lazily by albumPlayCountDao under the same rule.
   */
  private volatile AlbumPlayCountDao _albumPlayCountDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 15 passed to the delegate is the schema version. The first of the two strings closing
    // this constructor must equal the value inserted into room_master_table in createAllTables, so
    // a schema change needs both strings and the validation tables updated together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(15) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // playlist_id is AUTOINCREMENT, so SQLite picks each new playlist's id and does not reuse
        // ids from deleted rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlaylistEntity` (`playlist_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlist_name` TEXT NOT NULL)");
        // Each row gets its own song_key, so the same song id can be stored many times, once per
        // playlist_creator_id value. composer and album_artist are the only nullable columns here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SongEntity` (`song_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlist_creator_id` INTEGER NOT NULL, `id` INTEGER NOT NULL, `song_title` TEXT NOT NULL, `track_number` INTEGER NOT NULL, `year` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `data` TEXT NOT NULL, `date_modified` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `album_name` TEXT NOT NULL, `artist_id` INTEGER NOT NULL, `artist_name` TEXT NOT NULL, `composer` TEXT, `album_artist` TEXT)");
        // This unique index allows a song id at most once per playlist_creator_id. For example, a
        // second row with (3, 101) breaks the constraint, while (4, 101) is accepted.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SongEntity_playlist_creator_id_id` ON `SongEntity` (`playlist_creator_id`, `id`)");
        // id is the sole primary key, so the table keeps at most one row per song id. A later
        // write for the same id conflicts with the existing row instead of adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `track_number` INTEGER NOT NULL, `year` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `data` TEXT NOT NULL, `date_modified` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `album_name` TEXT NOT NULL, `artist_id` INTEGER NOT NULL, `artist_name` TEXT NOT NULL, `composer` TEXT, `album_artist` TEXT, `time_played` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The columns match HistoryEntity plus play_count, again with a single row per id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlayCountEntity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `track_number` INTEGER NOT NULL, `year` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `data` TEXT NOT NULL, `date_modified` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `album_name` TEXT NOT NULL, `artist_id` INTEGER NOT NULL, `artist_name` TEXT NOT NULL, `composer` TEXT, `album_artist` TEXT, `time_played` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Holds one row per artist_id, with its name and count.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ArtistPlayCountEntity` (`artist_id` INTEGER NOT NULL, `artist_name` TEXT NOT NULL, `artist_play_count` INTEGER NOT NULL, PRIMARY KEY(`artist_id`))");
        // Holds one row per album_id, with only a count and no name column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AlbumPlayCountEntity` (`album_id` INTEGER NOT NULL, `album_play_count` INTEGER NOT NULL, PRIMARY KEY(`album_id`))");
        // room_master_table is outside the six entity tables. dropAllTables and clearAllTables
        // leave it untouched, and so does the tracker.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at the fixed id, so re-running creation overwrites
        // the stored value instead of failing.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '82a3707a0c18987822d79851bebc95a3')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Drop order does not matter, because validation expects no foreign keys between these
        // tables.
        db.execSQL("DROP TABLE IF EXISTS `PlaylistEntity`");
        db.execSQL("DROP TABLE IF EXISTS `SongEntity`");
        db.execSQL("DROP TABLE IF EXISTS `HistoryEntity`");
        db.execSQL("DROP TABLE IF EXISTS `PlayCountEntity`");
        db.execSQL("DROP TABLE IF EXISTS `ArtistPlayCountEntity`");
        db.execSQL("DROP TABLE IF EXISTS `AlbumPlayCountEntity`");
        // mCallbacks is read once into a local and may be null when no callbacks were registered.
        // Each callback is told of the destructive migration only after all six tables are gone.
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // Registered callbacks are forwarded to in their list order; none are called when the list
        // is null.
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker is initialised and before the callbacks run, so both
        // already see the opened database.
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
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Called before a migration step runs: the FTS sync triggers are dropped ahead of every
        // migration.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing runs after a migration step, so the FTS triggers dropped in onPreMigrate are not
      // recreated here.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // The check for each table has the same shape: build the expected TableInfo, read the live
        // one with TableInfo.read, and compare. The first table that differs returns a failed
        // result, so the message names only that table. Each Column holds the name, the type,
        // whether it is NOT NULL, its primary key position (1 for the key, 0 otherwise), no
        // default value, and 1 as the last argument.
        final HashMap<String, TableInfo.Column> _columnsPlaylistEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsPlaylistEntity.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 1, null, 1));
        _columnsPlaylistEntity.put("playlist_name", new TableInfo.Column("playlist_name", "TEXT", true, 0, null, 1));
        // Empty foreign key and index sets mean the live table must have none either, or equals
        // fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaylistEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylistEntity = new TableInfo("PlaylistEntity", _columnsPlaylistEntity, _foreignKeysPlaylistEntity, _indicesPlaylistEntity);
        // TableInfo.read describes the table as it exists on disk. If the table is missing, that
        // description cannot match the expected one, and validation fails.
        final TableInfo _existingPlaylistEntity = TableInfo.read(db, "PlaylistEntity");
        if (!_infoPlaylistEntity.equals(_existingPlaylistEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PlaylistEntity(com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity).\n"
                  + " Expected:\n" + _infoPlaylistEntity + "\n"
                  + " Found:\n" + _existingPlaylistEntity);
        }
        // A capacity of 15 matches the 15 columns in the CREATE statement for SongEntity.
        final HashMap<String, TableInfo.Column> _columnsSongEntity = new HashMap<String, TableInfo.Column>(15);
        _columnsSongEntity.put("song_key", new TableInfo.Column("song_key", "INTEGER", true, 1, null, 1));
        _columnsSongEntity.put("playlist_creator_id", new TableInfo.Column("playlist_creator_id", "INTEGER", true, 0, null, 1));
        _columnsSongEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        _columnsSongEntity.put("song_title", new TableInfo.Column("song_title", "TEXT", true, 0, null, 1));
        _columnsSongEntity.put("track_number", new TableInfo.Column("track_number", "INTEGER", true, 0, null, 1));
        _columnsSongEntity.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsSongEntity.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsSongEntity.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        _columnsSongEntity.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1));
        _columnsSongEntity.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0, null, 1));
        _columnsSongEntity.put("album_name", new TableInfo.Column("album_name", "TEXT", true, 0, null, 1));
        _columnsSongEntity.put("artist_id", new TableInfo.Column("artist_id", "INTEGER", true, 0, null, 1));
        _columnsSongEntity.put("artist_name", new TableInfo.Column("artist_name", "TEXT", true, 0, null, 1));
        // notNull false here matches the plain TEXT columns without NOT NULL in the CREATE
        // statement. Marking either one true on just one side would fail validation.
        _columnsSongEntity.put("composer", new TableInfo.Column("composer", "TEXT", false, 0, null, 1));
        _columnsSongEntity.put("album_artist", new TableInfo.Column("album_artist", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongEntity = new HashSet<TableInfo.Index>(1);
        // This must match the CREATE UNIQUE INDEX statement in createAllTables exactly: same name,
        // unique, columns (playlist_creator_id, id), both ascending.
        _indicesSongEntity.add(new TableInfo.Index("index_SongEntity_playlist_creator_id_id", true, Arrays.asList("playlist_creator_id", "id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoSongEntity = new TableInfo("SongEntity", _columnsSongEntity, _foreignKeysSongEntity, _indicesSongEntity);
        final TableInfo _existingSongEntity = TableInfo.read(db, "SongEntity");
        if (!_infoSongEntity.equals(_existingSongEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SongEntity(com.pelnotra.mp3playerfree.audioplayerapp.room.entity.SongEntity).\n"
                  + " Expected:\n" + _infoSongEntity + "\n"
                  + " Found:\n" + _existingSongEntity);
        }
        // Uses 14 columns, with id as the only primary key column.
        final HashMap<String, TableInfo.Column> _columnsHistoryEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsHistoryEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHistoryEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsHistoryEntity.put("track_number", new TableInfo.Column("track_number", "INTEGER", true, 0, null, 1));
        _columnsHistoryEntity.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsHistoryEntity.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsHistoryEntity.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        _columnsHistoryEntity.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1));
        _columnsHistoryEntity.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0, null, 1));
        _columnsHistoryEntity.put("album_name", new TableInfo.Column("album_name", "TEXT", true, 0, null, 1));
        _columnsHistoryEntity.put("artist_id", new TableInfo.Column("artist_id", "INTEGER", true, 0, null, 1));
        _columnsHistoryEntity.put("artist_name", new TableInfo.Column("artist_name", "TEXT", true, 0, null, 1));
        _columnsHistoryEntity.put("composer", new TableInfo.Column("composer", "TEXT", false, 0, null, 1));
        _columnsHistoryEntity.put("album_artist", new TableInfo.Column("album_artist", "TEXT", false, 0, null, 1));
        _columnsHistoryEntity.put("time_played", new TableInfo.Column("time_played", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryEntity = new TableInfo("HistoryEntity", _columnsHistoryEntity, _foreignKeysHistoryEntity, _indicesHistoryEntity);
        final TableInfo _existingHistoryEntity = TableInfo.read(db, "HistoryEntity");
        if (!_infoHistoryEntity.equals(_existingHistoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "HistoryEntity(com.pelnotra.mp3playerfree.audioplayerapp.room.entity.HistoryEntity).\n"
                  + " Expected:\n" + _infoHistoryEntity + "\n"
                  + " Found:\n" + _existingHistoryEntity);
        }
        // Has the same 14 columns as HistoryEntity plus play_count, 15 in all.
        final HashMap<String, TableInfo.Column> _columnsPlayCountEntity = new HashMap<String, TableInfo.Column>(15);
        _columnsPlayCountEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPlayCountEntity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsPlayCountEntity.put("track_number", new TableInfo.Column("track_number", "INTEGER", true, 0, null, 1));
        _columnsPlayCountEntity.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsPlayCountEntity.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsPlayCountEntity.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        _columnsPlayCountEntity.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0, null, 1));
        _columnsPlayCountEntity.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0, null, 1));
        _columnsPlayCountEntity.put("album_name", new TableInfo.Column("album_name", "TEXT", true, 0, null, 1));
        _columnsPlayCountEntity.put("artist_id", new TableInfo.Column("artist_id", "INTEGER", true, 0, null, 1));
        _columnsPlayCountEntity.put("artist_name", new TableInfo.Column("artist_name", "TEXT", true, 0, null, 1));
        _columnsPlayCountEntity.put("composer", new TableInfo.Column("composer", "TEXT", false, 0, null, 1));
        _columnsPlayCountEntity.put("album_artist", new TableInfo.Column("album_artist", "TEXT", false, 0, null, 1));
        _columnsPlayCountEntity.put("time_played", new TableInfo.Column("time_played", "INTEGER", true, 0, null, 1));
        _columnsPlayCountEntity.put("play_count", new TableInfo.Column("play_count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayCountEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayCountEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayCountEntity = new TableInfo("PlayCountEntity", _columnsPlayCountEntity, _foreignKeysPlayCountEntity, _indicesPlayCountEntity);
        final TableInfo _existingPlayCountEntity = TableInfo.read(db, "PlayCountEntity");
        if (!_infoPlayCountEntity.equals(_existingPlayCountEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayCountEntity(com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlayCountEntity).\n"
                  + " Expected:\n" + _infoPlayCountEntity + "\n"
                  + " Found:\n" + _existingPlayCountEntity);
        }
        // artist_id is the key column at position 1, and both other columns are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsArtistPlayCountEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsArtistPlayCountEntity.put("artist_id", new TableInfo.Column("artist_id", "INTEGER", true, 1, null, 1));
        _columnsArtistPlayCountEntity.put("artist_name", new TableInfo.Column("artist_name", "TEXT", true, 0, null, 1));
        _columnsArtistPlayCountEntity.put("artist_play_count", new TableInfo.Column("artist_play_count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArtistPlayCountEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArtistPlayCountEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArtistPlayCountEntity = new TableInfo("ArtistPlayCountEntity", _columnsArtistPlayCountEntity, _foreignKeysArtistPlayCountEntity, _indicesArtistPlayCountEntity);
        final TableInfo _existingArtistPlayCountEntity = TableInfo.read(db, "ArtistPlayCountEntity");
        if (!_infoArtistPlayCountEntity.equals(_existingArtistPlayCountEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ArtistPlayCountEntity(com.pelnotra.mp3playerfree.audioplayerapp.room.entity.ArtistPlayCountEntity).\n"
                  + " Expected:\n" + _infoArtistPlayCountEntity + "\n"
                  + " Found:\n" + _existingArtistPlayCountEntity);
        }
        // Only two columns, with album_id as the key.
        final HashMap<String, TableInfo.Column> _columnsAlbumPlayCountEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsAlbumPlayCountEntity.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 1, null, 1));
        _columnsAlbumPlayCountEntity.put("album_play_count", new TableInfo.Column("album_play_count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlbumPlayCountEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlbumPlayCountEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlbumPlayCountEntity = new TableInfo("AlbumPlayCountEntity", _columnsAlbumPlayCountEntity, _foreignKeysAlbumPlayCountEntity, _indicesAlbumPlayCountEntity);
        final TableInfo _existingAlbumPlayCountEntity = TableInfo.read(db, "AlbumPlayCountEntity");
        if (!_infoAlbumPlayCountEntity.equals(_existingAlbumPlayCountEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AlbumPlayCountEntity(com.pelnotra.mp3playerfree.audioplayerapp.room.entity.AlbumPlayCountEntity).\n"
                  + " Expected:\n" + _infoAlbumPlayCountEntity + "\n"
                  + " Found:\n" + _existingAlbumPlayCountEntity);
        }
        // This is reached only when all six tables matched in turn.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "82a3707a0c18987822d79851bebc95a3", "ca9ead9c49b324a7c846f5bde1a9a237");
    // Combines the configured context and database name with the open callback above. The two
    // false flags are passed through unchanged.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false);
    // The helper comes from the factory in the configuration, not from a fixed class. This keeps
    // the factory choice with the caller.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names listed here decide which tables observers are told about. A table left out would
    // change without any notice.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PlaylistEntity","SongEntity","HistoryEntity","PlayCountEntity","ArtistPlayCountEntity","AlbumPlayCountEntity");
  }

  @Override
  public void clearAllTables() {
    // The call throws if made on the main thread, so callers must run it on a background thread.
    super.assertNotMainThread();
    // The writable database is taken from the open helper, cast to FrameworkSQLiteOpenHelper. Both
    // the deletes and the cleanup steps run on it.
    final SupportSQLiteDatabase _db = ((FrameworkSQLiteOpenHelper) super.getOpenHelper()).getWritableDatabase();
    try {
      // All six deletes share one transaction, so either every table is emptied or, if one
      // statement throws, none of the deletes are kept.
      super.beginTransaction();
      // DELETE removes the rows but keeps the tables, indexes and room_master_table row. No new
      // schema validation is needed afterwards.
      _db.execSQL("DELETE FROM `PlaylistEntity`");
      _db.execSQL("DELETE FROM `SongEntity`");
      _db.execSQL("DELETE FROM `HistoryEntity`");
      _db.execSQL("DELETE FROM `PlayCountEntity`");
      _db.execSQL("DELETE FROM `ArtistPlayCountEntity`");
      _db.execSQL("DELETE FROM `AlbumPlayCountEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This sits in finally, so it runs even when a delete failed. The checkpoint writes the WAL
      // back into the main file before VACUUM, and the cursor is closed at once because its rows
      // are not used.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        // VACUUM cannot run inside a transaction. That is why it sits after endTransaction and is
        // guarded by the inTransaction() check on the same connection.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface maps to the converter classes its implementation reports as required.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PlaylistDao.class, PlaylistDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlayCountDao.class, PlayCountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ArtistPlayCountDao.class, ArtistPlayCountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AlbumPlayCountDao.class, AlbumPlayCountDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns a new empty set, so this database requires no auto-migration spec classes.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns a new empty list on each call, so no automatic migrations are added. The specs map
    // passed in is never read.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public PlaylistDao playlistDao() {
    // The fast path returns the cached DAO without taking the lock once it exists.
    if (_playlistDao != null) {
      return _playlistDao;
    } else {
      // Locking on this instance serialises first creation across all five DAO accessors, since
      // they share the same monitor.
      synchronized(this) {
        // The null check is repeated inside the lock because two threads may both have seen null
        // above. Only the first creates the DAO, and the second returns that same instance.
        if(_playlistDao == null) {
          _playlistDao = new PlaylistDao_Impl(this);
        }
        // Returning inside the lock gives every caller the single instance that was stored.
        return _playlistDao;
      }
    }
  }

  @Override
  public HistoryDao historyDao() {
    // Follows the same double-checked pattern as playlistDao, creating HistoryDao_Impl once with
    // this database.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }

  @Override
  public PlayCountDao playCountDao() {
    // Follows the same double-checked pattern, creating PlayCountDao_Impl once.
    if (_playCountDao != null) {
      return _playCountDao;
    } else {
      synchronized(this) {
        if(_playCountDao == null) {
          _playCountDao = new PlayCountDao_Impl(this);
        }
        return _playCountDao;
      }
    }
  }

  @Override
  public ArtistPlayCountDao artistPlayCountDao() {
    // Follows the same double-checked pattern, creating ArtistPlayCountDao_Impl once.
    if (_artistPlayCountDao != null) {
      return _artistPlayCountDao;
    } else {
      synchronized(this) {
        if(_artistPlayCountDao == null) {
          _artistPlayCountDao = new ArtistPlayCountDao_Impl(this);
        }
        return _artistPlayCountDao;
      }
    }
  }

  @Override
  public AlbumPlayCountDao albumPlayCountDao() {
    // Follows the same double-checked pattern, creating AlbumPlayCountDao_Impl once with this
    // database.
    if (_albumPlayCountDao != null) {
      return _albumPlayCountDao;
    } else {
      synchronized(this) {
        if(_albumPlayCountDao == null) {
          _albumPlayCountDao = new AlbumPlayCountDao_Impl(this);
        }
        return _albumPlayCountDao;
      }
    }
  }
}
