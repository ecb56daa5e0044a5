/*
 * Implements PlayCountDao on a RoomDatabase with three reusable statement adapters. One writes a
 * whole song play-count row with INSERT OR REPLACE, and the other two delete album and artist
 * count rows by id. The four suspending methods hand a Callable to CoroutinesRoom.execute; the
 * other methods block the calling thread. Song count rows are read through one shared mapper, and
 * the playlist look-ups reuse PlaylistDao_Impl's SongEntity reader.
 * RoomRepository.recordSongPlayed pairs checkSongExistInPlayCount with insertSongInPlayCount to
 * raise a song's count.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs;
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.AlbumPlayCountEntity;
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.ArtistPlayCountEntity;
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlayCountEntity;
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity;
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.SongEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the play counts (PlayCountEntity keyed by song id, and the artist and album
 * counts), with the playlist look-ups made through it. The suspending methods run on Room's
 * executor through CoroutinesRoom.execute.
 */
public final class PlayCountDao_Impl implements PlayCountDao {
    private final RoomDatabase __db;
    /**
     * Holds the song count insert; each call binds a new PlayCountEntity to its statement.
     */
    private final EntityInsertionAdapter<PlayCountEntity> __insertionAdapterOfPlayCountEntity;
    /**
     * The delete adapters bind only the key, so an entity carrying the right album or artist id is
     * enough to remove the row.
     */
    private final EntityDeletionOrUpdateAdapter<AlbumPlayCountEntity> __deletionAdapterOfAlbumPlayCountEntity;
    private final EntityDeletionOrUpdateAdapter<ArtistPlayCountEntity> __deletionAdapterOfArtistPlayCountEntity;

    public PlayCountDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPlayCountEntity = new EntityInsertionAdapter<PlayCountEntity>(__db) {
            @Override
            public String createQuery() {
                // Replaces the whole row, so play_count is whatever the caller put in the entity;
                // nothing is added here. recordSongPlayed reads the old count first, so a song
                // counted 4 times is written back with 5.
                return "INSERT OR REPLACE INTO `PlayCountEntity` (`id`,`title`,`track_number`,`year`,`duration`,`data`,`date_modified`,`album_id`,`album_name`,`artist_id`,`artist_name`,`composer`,`album_artist`,`time_played`,`play_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PlayCountEntity entity) {
                // Positions 1 to 15 follow the column list above, with play_count last.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getTitle());
                statement.bindLong(3, entity.getTrackNumber());
                statement.bindLong(4, entity.getYear());
                statement.bindLong(5, entity.getDuration());
                statement.bindString(6, entity.getData());
                statement.bindLong(7, entity.getDateModified());
                statement.bindLong(8, entity.getAlbumId());
                statement.bindString(9, entity.getAlbumName());
                statement.bindLong(10, entity.getArtistId());
                statement.bindString(11, entity.getArtistName());
                // Only composer and album artist may be null; they bind as SQL NULL, and the row
                // mapper reads them back through isNull.
                if (entity.getComposer() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getComposer());
                }
                if (entity.getAlbumArtist() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getAlbumArtist());
                }
                statement.bindLong(14, entity.getTimePlayed());
                statement.bindLong(15, entity.getPlayCount());
            }
        };
        this.__deletionAdapterOfAlbumPlayCountEntity = new EntityDeletionOrUpdateAdapter<AlbumPlayCountEntity>(__db) {
            @Override
            public String createQuery() {
                // Removes every row with that album_id, whatever count the passed entity holds.
                return "DELETE FROM `AlbumPlayCountEntity` WHERE `album_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AlbumPlayCountEntity entity) {
                statement.bindLong(1, entity.getAlbumId());
            }
        };
        this.__deletionAdapterOfArtistPlayCountEntity = new EntityDeletionOrUpdateAdapter<ArtistPlayCountEntity>(__db) {
            @Override
            public String createQuery() {
                // Removes by artist_id alone; the entity's name and count are not bound.
                return "DELETE FROM `ArtistPlayCountEntity` WHERE `artist_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ArtistPlayCountEntity entity) {
                statement.bindLong(1, entity.getArtistId());
            }
        };
    }

    @Override
    public Object playCountArtists(final Continuation<? super List<ArtistPlayCountEntity>> $completion) {
        // Highest artist_play_count first.
        final String _sql = "SELECT * FROM ArtistPlayCountEntity ORDER BY artist_play_count DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Lets Room cancel the running query when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false: the read runs without Room's transaction executor or a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ArtistPlayCountEntity>>() {
            @Override
            public List<ArtistPlayCountEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
                    final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_name");
                    final int _cursorIndexOfArtistPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_play_count");
                    // An empty table gives an empty list.
                    final List<ArtistPlayCountEntity> _result = new ArrayList<ArtistPlayCountEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new ArtistPlayCountEntity(_cursor.getLong(_cursorIndexOfArtistId), _cursor.getString(_cursorIndexOfArtistName), _cursor.getInt(_cursorIndexOfArtistPlayCount)));
                    }
                    return _result;
                } finally {
                    // Closed and released in finally, so a failed read still frees the cursor and
                    // returns the statement to the pool.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object playCountAlbums(final Continuation<? super List<AlbumPlayCountEntity>> $completion) {
        // Highest album_play_count first.
        final String _sql = "SELECT * FROM AlbumPlayCountEntity ORDER BY album_play_count DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AlbumPlayCountEntity>>() {
            @Override
            public List<AlbumPlayCountEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
                    final int _cursorIndexOfAlbumPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "album_play_count");
                    final List<AlbumPlayCountEntity> _result = new ArrayList<AlbumPlayCountEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new AlbumPlayCountEntity(_cursor.getLong(_cursorIndexOfAlbumId), _cursor.getInt(_cursorIndexOfAlbumPlayCount)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAlbumInPlayCount(final AlbumPlayCountEntity entity, final Continuation<? super Unit> $completion) {
        // true sends the work to Room's transaction executor; the begin and end below make the
        // delete its own transaction, rolled back if handle throws.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle binds the entity's album id and runs the delete; a missing row
                    // deletes nothing and is not an error.
                    __deletionAdapterOfAlbumPlayCountEntity.handle(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteArtistInPlayCount(final ArtistPlayCountEntity entity, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Same pattern as the album delete, keyed by artist_id.
                    __deletionAdapterOfArtistPlayCountEntity.handle(entity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public void insertSongInPlayCount(PlayCountEntity playCountEntity) {
        // Blocking; Room's check rejects calls made from a suspending transaction's coroutine.
        // Because the row is replaced rather than updated, every column is rewritten from the
        // entity.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPlayCountEntity.insert(playCountEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<PlayCountEntity> checkSongExistInPlayCount(long songId) {
        // Empty when the song has no count yet; recordSongPlayed then starts from 0 and writes 1.
        final String _sql = "SELECT * FROM PlayCountEntity WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, songId);
        return __queryPlayCountEntities(_statement);
    }

    @Override
    public List<PlayCountEntity> playCountSongs() {
        // Most played first; the rows are mapped by the same reader as checkSongExistInPlayCount.
        final String _sql = "SELECT * FROM PlayCountEntity ORDER BY play_count DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __queryPlayCountEntities(_statement);
    }

    @Override
    public PlaylistWithSongs playlistWithSongsById(long playlistId) {
        // Reads up to one playlist row by id and then its songs, both inside one transaction so
        // the name and the song list are read together.
        final String _sql = "SELECT * FROM PlaylistEntity WHERE playlist_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, playlistId);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfPlayListId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
                final int _cursorIndexOfPlaylistName = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_name");
                PlaylistWithSongs _result = null;
                // A deleted playlist gives no row, and null.
                if (_cursor.moveToFirst()) {
                    // Only the first row is used; the song query binds the requested playlistId
                    // rather than the id read back, and its songs come ordered by song_key.
                    final PlaylistEntity _tmpPlaylistEntity = new PlaylistEntity(_cursor.getLong(_cursorIndexOfPlayListId), _cursor.getString(_cursorIndexOfPlaylistName));
                    final RoomSQLiteQuery _songsStatement = RoomSQLiteQuery.acquire("SELECT * FROM SongEntity WHERE playlist_creator_id = ? ORDER BY song_key", 1);
                    _songsStatement.bindLong(1, playlistId);
                    _result = new PlaylistWithSongs(_tmpPlaylistEntity, PlaylistDao_Impl.__querySongEntities(__db, _songsStatement));
                }
                // Marked successful on both paths, so a missing playlist ends the read transaction
                // normally and returns null.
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
    public List<SongEntity> searchSongsFromPlaylist(long playlistId, String query) {
        // Substring match: the query is wrapped in % on both sides, so "love" matches the title
        // "Lovely Day", since SQLite's LIKE ignores ASCII case by default. A % or _ inside query
        // acts as a wildcard, and an empty query matches every song of the playlist.
        final String _sql = "SELECT * FROM SongEntity WHERE playlist_creator_id = ? AND song_title LIKE '%' || ? || '%' ORDER BY song_key";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, playlistId);
        _statement.bindString(2, query);
        // Shares PlaylistDao_Impl's SongEntity mapping, so both DAOs build SongEntity objects the
        // same way.
        return PlaylistDao_Impl.__querySongEntities(__db, _statement);
    }

    /**
     * Shared by checkSongExistInPlayCount and playCountSongs: the caller binds the statement, and
     * this maps each row, then closes the cursor and releases the statement even if mapping
     * throws.
     */
    private List<PlayCountEntity> __queryPlayCountEntities(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Looked up by name, so the table's column order does not matter; a missing column
            // throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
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
            final int _cursorIndexOfTimePlayed = CursorUtil.getColumnIndexOrThrow(_cursor, "time_played");
            final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "play_count");
            // Sized to the row count; no rows give an empty list.
            final List<PlayCountEntity> _result = new ArrayList<PlayCountEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new PlayCountEntity(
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
                        _cursor.isNull(_cursorIndexOfAlbumArtist) ? null : _cursor.getString(_cursorIndexOfAlbumArtist),
                        _cursor.getLong(_cursorIndexOfTimePlayed),
                        _cursor.getInt(_cursorIndexOfPlayCount)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty because every column maps straight to a long, int or String, so no type converters are
     * needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
