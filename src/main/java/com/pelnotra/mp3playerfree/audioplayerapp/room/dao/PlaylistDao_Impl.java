/*
 * Carries out each PlaylistDao call as SQL on the one RoomDatabase passed to the constructor. The
 * constructor builds the insert and delete adapters and the shared UPDATE/DELETE statements once.
 * Each write method then opens a transaction, runs one adapter or bound statement, and releases a
 * shared statement for reuse. Reads bind a pooled RoomSQLiteQuery and map cursor rows into
 * entities, and every song query goes through __querySongEntities. playlistsWithSongs builds on
 * songsFromPlaylist, and the two LiveData methods rerun their queries through the database's
 * invalidation tracker when the tables they name change.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs;
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity;
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.SongEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for playlists (PlaylistEntity) and their songs (SongEntity, keyed by song_key). Every
 * write runs inside its own transaction, and every read closes its cursor and releases its query
 * in finally blocks.
 */
public final class PlaylistDao_Impl implements PlaylistDao {
    /**
     * The database that every adapter and shared statement below is bound to; all transactions in
     * this class are opened and ended on it.
     */
    private final RoomDatabase __db;
    /**
     * Used only by createPlaylist, whose insertAndReturnId hands back the row id SQLite gives the
     * new playlist.
     */
    private final EntityInsertionAdapter<PlaylistEntity> __insertionAdapterOfPlaylistEntity;
    /**
     * Used only by insertSongs; because the SQL is INSERT OR REPLACE, a conflicting row is deleted
     * and inserted again rather than failing the batch.
     */
    private final EntityInsertionAdapter<SongEntity> __insertionAdapterOfSongEntity;
    /**
     * Matches on playlist_id alone, so a PlaylistEntity whose name differs from the stored one
     * still deletes that row.
     */
    private final EntityDeletionOrUpdateAdapter<PlaylistEntity> __deletionAdapterOfPlaylistEntity;
    /**
     * Each of these four statements is acquired, bound, run and released within one method; the
     * release in a finally block lets the next call reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfRenamePlaylist;
    private final SharedSQLiteStatement __preparedStmtOfDeletePlaylistSongs;
    private final SharedSQLiteStatement __preparedStmtOfDeleteSongFromPlaylist;
    private final SharedSQLiteStatement __preparedStmtOfDeleteSongFromAllPlaylists;

    /**
     * Only builds the adapters and statements; no SQL runs until a DAO method is called.
     */
    public PlaylistDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPlaylistEntity = new EntityInsertionAdapter<PlaylistEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns the unset id 0 into NULL, so the database picks the next id.
                return "INSERT OR ABORT INTO `PlaylistEntity` (`playlist_id`,`playlist_name`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlaylistEntity entity) {
                // An id of 0 lets the database choose. Any other id is inserted as given, and if
                // that playlist_id is already taken, OR ABORT throws, so createPlaylist ends its
                // transaction without committing.
                statement.bindLong(1, entity.getPlayListId());
                statement.bindString(2, entity.getPlaylistName());
            }
        };
        this.__insertionAdapterOfSongEntity = new EntityInsertionAdapter<SongEntity>(__db) {
            @Override
            public String createQuery() {
                // The unique (playlist_creator_id, id) index makes a song added twice to one
                // playlist replace its row, with a new song_key at the end of the playlist.
                return "INSERT OR REPLACE INTO `SongEntity` (`song_key`,`playlist_creator_id`,`id`,`song_title`,`track_number`,`year`,`duration`,`data`,`date_modified`,`album_id`,`album_name`,`artist_id`,`artist_name`,`composer`,`album_artist`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SongEntity entity) {
                // A song_key of 0 asks for a new key; for example, SongEntity(0, 3, 42, ...)
                // becomes a new row of playlist 3 for song 42 with a fresh song_key.
                statement.bindLong(1, entity.getSongPrimaryKey());
                // songsFromPlaylist, isSongExistsInPlaylist, deletePlaylistSongs and
                // deleteSongFromPlaylist filter on this column to find a playlist's songs.
                statement.bindLong(2, entity.getPlaylistCreatorId());
                statement.bindLong(3, entity.getId());
                statement.bindString(4, entity.getTitle());
                statement.bindLong(5, entity.getTrackNumber());
                statement.bindLong(6, entity.getYear());
                statement.bindLong(7, entity.getDuration());
                statement.bindString(8, entity.getData());
                statement.bindLong(9, entity.getDateModified());
                statement.bindLong(10, entity.getAlbumId());
                statement.bindString(11, entity.getAlbumName());
                statement.bindLong(12, entity.getArtistId());
                statement.bindString(13, entity.getArtistName());
                // composer may be null; bindString rejects null, so NULL is bound explicitly, and
                // __querySongEntities reads it back as null.
                if (entity.getComposer() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getComposer());
                }
                // album_artist is handled the same way as composer.
                if (entity.getAlbumArtist() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getAlbumArtist());
                }
            }
        };
        this.__deletionAdapterOfPlaylistEntity = new EntityDeletionOrUpdateAdapter<PlaylistEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `PlaylistEntity` WHERE `playlist_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlaylistEntity entity) {
                // Only the key is bound, matching the single placeholder in the DELETE.
                statement.bindLong(1, entity.getPlayListId());
            }
        };
        this.__preparedStmtOfRenamePlaylist = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The name is placeholder 1 and the id is placeholder 2, which is the order
                // renamePlaylist binds them in.
                return "UPDATE PlaylistEntity SET playlist_name = ? WHERE playlist_id = ?";
            }
        };
        this.__preparedStmtOfDeletePlaylistSongs = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM SongEntity WHERE playlist_creator_id = ?";
            }
        };
        this.__preparedStmtOfDeleteSongFromPlaylist = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both the playlist id and the song id must match, so the same song in other
                // playlists keeps its rows.
                return "DELETE FROM SongEntity WHERE playlist_creator_id = ? AND id = ?";
            }
        };
        this.__preparedStmtOfDeleteSongFromAllPlaylists = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no playlist filter, so one statement removes the song's row from each
                // playlist it is in.
                return "DELETE FROM SongEntity WHERE id = ?";
            }
        };
    }

    /**
     * Returns an empty list, never null, when no playlist has that name, and one entity per
     * matching row otherwise.
     */
    @Override
    public List<PlaylistEntity> playlist(String name) {
        final String _sql = "SELECT * FROM PlaylistEntity WHERE playlist_name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, name);
        // Throws if called inside a suspending Room transaction, where a blocking query on this
        // thread is not allowed.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPlayListId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
            final int _cursorIndexOfPlaylistName = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_name");
            // Sized to the row count so the list does not grow while rows are added.
            final List<PlaylistEntity> _result = new ArrayList<PlaylistEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new PlaylistEntity(_cursor.getLong(_cursorIndexOfPlayListId), _cursor.getString(_cursorIndexOfPlaylistName)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the new playlist_id. If the insert throws, setTransactionSuccessful is skipped and
     * endTransaction rolls the insert back.
     */
    @Override
    public long createPlaylist(PlaylistEntity playlistEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfPlaylistEntity.insertAndReturnId(playlistEntity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void renamePlaylist(long playlistId, String name) {
        __db.assertNotSuspendingTransaction();
        // Bound before the transaction starts; the outer finally releases the statement even when
        // the update or the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfRenamePlaylist.acquire();
        _stmt.bindString(1, name);
        _stmt.bindLong(2, playlistId);
        try {
            __db.beginTransaction();
            try {
                // An unknown playlistId updates zero rows and raises no error.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfRenamePlaylist.release(_stmt);
        }
    }

    @Override
    public void deletePlaylists(List<PlaylistEntity> playlistEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the DELETE once per entity in one transaction, so either all the listed
            // playlists go or, on an exception, none do; an empty list commits an empty
            // transaction.
            __deletionAdapterOfPlaylistEntity.handleMultiple(playlistEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deletePlaylistSongs(long playlistId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlaylistSongs.acquire();
        _stmt.bindLong(1, playlistId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeletePlaylistSongs.release(_stmt);
        }
    }

    @Override
    public void insertSongs(List<SongEntity> songEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Inserted in list order, so the song_keys follow it.
            __insertionAdapterOfSongEntity.insert(songEntities);
            // Reached only if every row was written; an exception from any insert skips it, so the
            // whole list is rolled back together.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSongFromPlaylist(long playlistId, long songId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSongFromPlaylist.acquire();
        _stmt.bindLong(1, playlistId);
        _stmt.bindLong(2, songId);
        try {
            __db.beginTransaction();
            try {
                // Zero rows are deleted when the song is not in that playlist.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteSongFromPlaylist.release(_stmt);
        }
    }

    /**
     * For example, if song 42 is in playlists 3 and 7, this one call removes both rows.
     */
    @Override
    public void deleteSongFromAllPlaylists(long songId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSongFromAllPlaylists.acquire();
        _stmt.bindLong(1, songId);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteSongFromAllPlaylists.release(_stmt);
        }
    }

    @Override
    public List<SongEntity> songsFromPlaylist(long playlistId) {
        // song_key grows with every insert, so this is the order the songs were added in.
        final String _sql = "SELECT * FROM SongEntity WHERE playlist_creator_id = ? ORDER BY song_key";
        // The pooled query is released by __querySongEntities after the rows are read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, playlistId);
        return __querySongEntities(__db, _statement);
    }

    /**
     * Returns the matching rows rather than a boolean; an empty list means the song is not in the
     * playlist.
     */
    @Override
    public List<SongEntity> isSongExistsInPlaylist(long playlistId, long songId) {
        final String _sql = "SELECT * FROM SongEntity WHERE playlist_creator_id = ? AND id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, playlistId);
        _statement.bindLong(2, songId);
        return __querySongEntities(__db, _statement);
    }

    /**
     * Runs one query for the playlists and then one songsFromPlaylist query per playlist, so three
     * playlists take four queries.
     */
    @Override
    public List<PlaylistWithSongs> playlistsWithSongs() {
        final String _sql = "SELECT * FROM PlaylistEntity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The playlists and their songs are read in one transaction, so they agree.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfPlayListId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
                final int _cursorIndexOfPlaylistName = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_name");
                final List<PlaylistWithSongs> _result = new ArrayList<PlaylistWithSongs>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final PlaylistEntity _tmpPlaylistEntity = new PlaylistEntity(_cursor.getLong(_cursorIndexOfPlayListId), _cursor.getString(_cursorIndexOfPlaylistName));
                    // Each playlist's songs come back in song_key order because songsFromPlaylist
                    // sorts on it; a playlist with no songs gets an empty list.
                    _result.add(new PlaylistWithSongs(_tmpPlaylistEntity, songsFromPlaylist(_tmpPlaylistEntity.getPlayListId())));
                }
                // Marked successful only after every row is mapped; an exception from any song
                // query ends the transaction unmarked.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<PlaylistWithSongs>> observePlaylistsWithSongs() {
        // Room reruns playlistsWithSongs whenever SongEntity or PlaylistEntity changes while the
        // LiveData is observed; the true flag runs each computation in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"SongEntity", "PlaylistEntity"}, true, new Callable<List<PlaylistWithSongs>>() {
            @Override
            public List<PlaylistWithSongs> call() throws Exception {
                return playlistsWithSongs();
            }
        });
    }

    @Override
    public LiveData<Boolean> checkPlaylistExists(long playlistId) {
        // EXISTS yields a single row holding 1 or 0; for example, 1 while playlist 5 is stored and
        // 0 once it is deleted.
        final String _sql = "SELECT EXISTS(SELECT * FROM PlaylistEntity WHERE playlist_id = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, playlistId);
        // The LiveData queries again whenever PlaylistEntity changes.
        return __db.getInvalidationTracker().createLiveData(new String[] {"PlaylistEntity"}, false, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The same bound query runs on every recompute, so the cursor is closed here but
                // the query is not released.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // A missing row gives false rather than an exception.
                    return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the query only when this Callable is finalized, because the query must stay
            // bound for every later recompute of the LiveData.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /** Reads every SongEntity row the query returns, then closes the cursor and releases the query. */
    static List<SongEntity> __querySongEntities(RoomDatabase __db, RoomSQLiteQuery _statement) {
        // Shared by songsFromPlaylist and isSongExistsInPlaylist. It takes ownership of the
        // statement and releases it, so callers must not reuse it.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter; a
            // missing column throws IllegalArgumentException.
            final int _cursorIndexOfSongPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "song_key");
            final int _cursorIndexOfPlaylistCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_creator_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "song_title");
            final int _cursorIndexOfTrackNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "track_number");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "album_name");
            final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
            final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_name");
            final int _cursorIndexOfComposer = CursorUtil.getColumnIndexOrThrow(_cursor, "composer");
            final int _cursorIndexOfAlbumArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "album_artist");
            final List<SongEntity> _result = new ArrayList<SongEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Constructor arguments follow the same order as the insert adapter's binds. Only
                // composer and album_artist are checked for NULL, matching the nullable binds
                // there.
                _result.add(new SongEntity(
                        _cursor.getLong(_cursorIndexOfSongPrimaryKey),
                        _cursor.getLong(_cursorIndexOfPlaylistCreatorId),
                        _cursor.getLong(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfTitle),
                        _cursor.getInt(_cursorIndexOfTrackNumber),
                        _cursor.getInt(_cursorIndexOfYear),
                        _cursor.getLong(_cursorIndexOfDuration),
                        _cursor.getString(_cursorIndexOfData),
                        _cursor.getLong(_cursorIndexOfDateModified),
                        _cursor.getLong(_cursorIndexOfAlbumId),
                        _cursor.getString(_cursorIndexOfAlbumName),
                        _cursor.getLong(_cursorIndexOfArtistId),
                        _cursor.getString(_cursorIndexOfArtistName),
                        _cursor.isNull(_cursorIndexOfComposer) ? null : _cursor.getString(_cursorIndexOfComposer),
                        _cursor.isNull(_cursorIndexOfAlbumArtist) ? null : _cursor.getString(_cursorIndexOfAlbumArtist)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list because no column here needs a Room TypeConverter; every value is read
     * and bound as a long, int or String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
