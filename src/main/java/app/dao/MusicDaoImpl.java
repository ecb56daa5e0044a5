/*
 * Implements the song storage operations with Room against the musicModel table. The constructor
 * prepares one insert adapter and two reusable write statements. Each write method binds its
 * arguments and runs inside a transaction that commits only if the statement completes, and the
 * transaction is ended in finally. getAll returns LiveData that reruns its query whenever
 * musicModel is invalidated. findSongPath runs a one-off query and frees its query object straight
 * away.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import model.SongModel;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MusicDaoImpl implements MusicDao {
    /**
     * Shared by every method here for transactions, queries and invalidation tracking.
     */
    public final RoomDatabase database;

    /**
     * Compiles the insert once and binds each SongModel into its eight placeholders in column
     * order.
     */
    public final EntityInsertionAdapter<SongModel> insertAdapter;

    /**
     * Reusable compiled statement: acquire() lends it for one call and release() returns it, which
     * deleteBySongPath does in its finally block.
     */
    public final SharedSQLiteStatement deleteBySongPathStatement;

    /**
     * Lent out by updateSong for one call at a time and returned in that method's finally block.
     */
    public final SharedSQLiteStatement updateSongStatement;

    public MusicDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<SongModel>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL and passes any other id through, so id 0
                // is bound as NULL and id 7 as 7. OR ABORT makes a constraint conflict throw out
                // of insert, which leaves the surrounding transaction unsuccessful so it rolls
                // back.
                return "INSERT OR ABORT INTO `musicModel` (`id`,`mediaId`,`songName`,`songPath`,`artistName`,`albumName`,`duration`,`imageFlag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    SongModel entity) {
                // id and imageFlag are primitives and are bound directly; every object field binds
                // NULL when it is null.
                statement.bindLong(1, entity.id);
                if (entity.mediaId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.mediaId);
                }
                if (entity.title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.title);
                }
                if (entity.path == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.path);
                }
                if (entity.artist == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.artist);
                }
                if (entity.albumName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.albumName);
                }
                if (entity.duration == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.duration);
                }
                statement.bindLong(8, entity.imageFlag);
            }
        };
        new AtomicBoolean(false);
        this.deleteBySongPathStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // LIKE, not =: % and _ in the bound path act as wildcards and SQLite ignores ASCII
                // case. A pattern such as /Music/a_b.mp3 therefore also deletes /music/axb.mp3. A
                // NULL argument matches no row.
                final String _query = "DELETE FROM musicModel WHERE songPath LIKE ?";
                return _query;
            }
        };
        this.updateSongStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rows are chosen by exact match on the old path, so every row holding that path
                // gets the new name and path. A NULL old path matches nothing.
                final String _query = "UPDATE musicModel SET songName = ?, songPath = ? WHERE songPath = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(SongModel songModel) {
        // Fails fast on the main thread or inside a suspending transaction, before any transaction
        // starts.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(songModel);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<SongModel>> getAll() {
        // Highest id first, so rows with larger ids come at the start of the list.
        final String _sql = "SELECT * FROM musicModel ORDER BY id DESC";
        // Acquired once for the LiveData's whole life and reused on every rerun, not freed after
        // each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The callable runs again each time musicModel changes and passes a fresh list to
        // observers; false means it does not run inside a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"musicModel"}, false, new Callable<List<SongModel>>() {
            @Override
            public List<SongModel> call() {
                final Cursor _cursor = DBUtil.query(MusicDaoImpl.this.database, _statement, false, null);
                try {
                    // Column positions are looked up by name on each run; a missing column throws
                    // rather than reading the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
                    final int _cursorIndexOfSongName = CursorUtil.getColumnIndexOrThrow(_cursor, "songName");
                    final int _cursorIndexOfSongPath = CursorUtil.getColumnIndexOrThrow(_cursor, "songPath");
                    final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artistName");
                    final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfImageFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFlag");
                    // Sized to the row count; an empty table yields an empty list, not null.
                    final List<SongModel> _result = new ArrayList<SongModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SongModel _item;
                        final int _tmpId;
                        // id and imageFlag are read without a null check, while the other columns
                        // map SQL NULL to Java null, with duration as a boxed Long.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpMediaId;
                        if (_cursor.isNull(_cursorIndexOfMediaId)) {
                            _tmpMediaId = null;
                        } else {
                            _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
                        }
                        final String _tmpSongName;
                        if (_cursor.isNull(_cursorIndexOfSongName)) {
                            _tmpSongName = null;
                        } else {
                            _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
                        }
                        final String _tmpSongPath;
                        if (_cursor.isNull(_cursorIndexOfSongPath)) {
                            _tmpSongPath = null;
                        } else {
                            _tmpSongPath = _cursor.getString(_cursorIndexOfSongPath);
                        }
                        final String _tmpArtistName;
                        if (_cursor.isNull(_cursorIndexOfArtistName)) {
                            _tmpArtistName = null;
                        } else {
                            _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
                        }
                        final String _tmpAlbumName;
                        if (_cursor.isNull(_cursorIndexOfAlbumName)) {
                            _tmpAlbumName = null;
                        } else {
                            _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
                        }
                        final Long _tmpDuration;
                        if (_cursor.isNull(_cursorIndexOfDuration)) {
                            _tmpDuration = null;
                        } else {
                            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        }
                        final int _tmpImageFlag;
                        _tmpImageFlag = _cursor.getInt(_cursorIndexOfImageFlag);
                        // Arguments follow the column order: id, mediaId, name, path, artist,
                        // album, duration, imageFlag.
                        _item = new SongModel(_tmpId,_tmpMediaId,_tmpSongName,_tmpSongPath,_tmpArtistName,_tmpAlbumName,_tmpDuration,_tmpImageFlag);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed on every run, even if mapping throws, while the query object stays
                    // live for the next run.
                    _cursor.close();
                }
            }

            // Releases the query once the observed callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void deleteBySongPath(String mSongPath) {
        this.database.assertNotSuspendingTransaction();
        // Borrowed from the shared statement and handed back in the finally block below.
        final SupportSQLiteStatement _stmt = this.deleteBySongPathStatement.acquire();
        int _argIndex = 1;
        if (mSongPath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mSongPath);
        }
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // The number of deleted rows is discarded, so deleting nothing is not an error.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteBySongPathStatement.release(_stmt);
        }
    }

    @Override
    public void updateSong(String name, String path, String oldSongPath) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateSongStatement.acquire();
        // Placeholders bind in query order: 1 is the new name, 2 the new path and 3 the old path
        // used in WHERE.
        int _argIndex = 1;
        if (name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        if (path == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, path);
        }
        _argIndex = 3;
        if (oldSongPath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, oldSongPath);
        }
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Nothing is returned, so a caller cannot tell whether any row matched oldSongPath.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateSongStatement.release(_stmt);
        }
    }

    @Override
    public String findSongPath(String songPath) {
        // Exact match, unlike the LIKE used by deleteBySongPath.
        final String _sql = "SELECT songPath FROM musicModel WHERE  songPath = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (songPath == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, songPath);
        }
        this.database.assertNotSuspendingTransaction();
        // Runs synchronously on the calling thread.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final String _result;
            // No matching row gives null. A match returns the very path that was passed in: with
            // /m/a.mp3 stored, asking for /m/a.mp3 gives /m/a.mp3 and anything else gives null.
            // Only the first row is read.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike getAll, this one-shot query is released as soon as the cursor closes.
            _statement.release();
        }
    }
}
