/*
 * Implements HistoryDao on a RoomDatabase. An insertion adapter holds the INSERT OR REPLACE
 * statement and binds a HistoryEntity's fourteen fields to it, and insertSongInHistory runs that
 * adapter in its own transaction. historySongs reads every row back, newest time_played first, and
 * maps the columns by name into HistoryEntity objects. Both methods block the calling thread;
 * RoomRepository.recordSongPlayed writes rows here with time_played set to the current time.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.HistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the play history, keyed by song id: a replayed song replaces its own row.
 */
public final class HistoryDao_Impl implements HistoryDao {
    private final RoomDatabase __db;
    /**
     * Set once in the constructor and reused for every insert; each call binds a new entity to its
     * statement.
     */
    private final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity;

    public HistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
            @Override
            public String createQuery() {
                // Placeholder positions 1 to 14 follow this column list, and bind below must match
                // them one for one.
                return "INSERT OR REPLACE INTO `HistoryEntity` (`id`,`title`,`track_number`,`year`,`duration`,`data`,`date_modified`,`album_id`,`album_name`,`artist_id`,`artist_name`,`composer`,`album_artist`,`time_played`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HistoryEntity entity) {
                // Each bind index is the placeholder's position in the column list; title, data,
                // album name and artist name are bound as non-null text.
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
                // Composer and album artist may be null and are bound as SQL NULL, which is why
                // historySongs checks isNull for just these two columns.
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
            }
        };
    }

    @Override
    public void insertSongInHistory(HistoryEntity historyEntity) {
        // Room's check that this blocking call is not made from inside a suspending transaction's
        // coroutine.
        __db.assertNotSuspendingTransaction();
        // If insert throws, endTransaction runs without setTransactionSuccessful and the write is
        // rolled back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfHistoryEntity.insert(historyEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<HistoryEntity> historySongs() {
        final String _sql = "SELECT * FROM HistoryEntity ORDER BY time_played DESC";
        // There are no arguments to bind, so the pooled statement is acquired with zero slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so the order of SELECT * does not matter; a missing
            // column throws before any row is read.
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
            // Sized to the row count up front; an empty table returns an empty list, not null.
            final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new HistoryEntity(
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
                        _cursor.getLong(_cursorIndexOfTimePlayed)));
            }
            return _result;
        } finally {
            // The cursor is closed and the statement returned to Room's pool even when mapping a
            // row throws.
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
