/*
 * Stores playlist membership with Room in the playlistSongsModel table, where each row links a
 * playlistId to a song path. The constructor prepares an insert adapter and four reusable write
 * statements. Each statement is used by one write method, which binds its arguments, runs them in
 * a transaction that commits or rolls back, and then returns the statement. Reads either run once
 * and free their query object at the end, or, in observeByPlaylist, return LiveData that requeries
 * whenever the table changes.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import model.PlaylistSong;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PlaylistSongsDaoImpl implements PlaylistSongDao {
    public final RoomDatabase database;

    /**
     * Compiles the insert once and binds each PlaylistSong as id, playlistId and songsPath.
     */
    public final EntityInsertionAdapter<PlaylistSong> insertAdapter;

    /**
     * Used by deleteByPlaylist; it matches on playlistId, not on the row id.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Used by deleteById; it matches the row id with LIKE.
     */
    public final SharedSQLiteStatement deleteByIdLikeStatement;

    /**
     * Used by deleteByPath.
     */
    public final SharedSQLiteStatement deleteBySongsPathStatement;

    /**
     * Used by updateSongPath.
     */
    public final SharedSQLiteStatement updateSongsPathStatement;

    public PlaylistSongsDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<PlaylistSong>(__db) {
            @Override
            public String createQuery() {
                // Unlike the song insert there is no nullif, so an id of 0 is bound as 0, not
                // NULL. OR ABORT makes a conflict throw, and the transaction then rolls back.
                return "INSERT OR ABORT INTO `playlistSongsModel` (`id`,`playlistId`,`songsPath`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,
                    PlaylistSong entity) {
                // id is a boxed Integer, so null binds NULL; playlistId is a primitive and always
                // binds a number.
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.id);
                }
                statement.bindLong(2, entity.playlistId);
                if (entity.songsPath == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.songsPath);
                }
            }
        };
        new AtomicBoolean(false);
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row that belongs to the playlist whose id is bound.
                final String _query = "DELETE FROM playlistSongsModel WHERE playlistId = ? ";
                return _query;
            }
        };
        this.deleteByIdLikeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // LIKE compares the bound long as text. Digits hold no wildcards, so id 5 matches
                // only a row whose id reads 5, not 15 or 50.
                final String _query = "DELETE FROM playlistSongsModel WHERE id LIKE ?";
                return _query;
            }
        };
        this.deleteBySongsPathStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // LIKE: % and _ in the path act as wildcards and ASCII case is ignored. Rows whose
                // paths only match the pattern are removed too, in every playlist.
                final String _query = "DELETE FROM playlistSongsModel WHERE songsPath LIKE ? ";
                return _query;
            }
        };
        this.updateSongsPathStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Exact match on the old path; every row holding it is rewritten, in all playlists
                // at once.
                final String _query = "UPDATE playlistSongsModel SET songsPath = ? WHERE songsPath = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(PlaylistSong playlistSong) {
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // A thrown conflict skips setTransactionSuccessful, so endTransaction rolls back.
            this.insertAdapter.insert(playlistSong);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Integer findSongId(String paths, int playlistId) {
        // Both conditions must hold; a null path matches nothing, so the result is null.
        final String _sql = "SELECT id FROM playlistSongsModel WHERE songsPath = ? AND playlistId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (paths == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, paths);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, playlistId);
        // Runs synchronously on the calling thread.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final Integer _result;
            // Only the first row is read. There is no ORDER BY, so which row wins is unspecified
            // when one playlist holds the same path twice. No row gives null.
            if (_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                _result = _tmp;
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
    public void updateSongPath(String newPath, String oldPath) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateSongsPathStatement.acquire();
        // Parameter order matches placeholder order: 1 is newPath for SET, 2 is oldPath for WHERE.
        int _argIndex = 1;
        if (newPath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newPath);
        }
        _argIndex = 2;
        if (oldPath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, oldPath);
        }
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateSongsPathStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<PlaylistSong>> observeByPlaylist(int playlistId) {
        // LIKE against an integer compares text forms, so playlist 3 matches only playlistId 3,
        // not 13 or 30.
        final String _sql = "SELECT * FROM playlistSongsModel WHERE playlistId LIKE ?";
        // Bound once here and reused for every rerun, so watching another playlist needs a new
        // call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        // Reruns whenever playlistSongsModel changes, including changes to other playlists,
        // because invalidation is tracked per table.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"playlistSongsModel"}, false, new Callable<List<PlaylistSong>>() {
            @Override
            public List<PlaylistSong> call() {
                final Cursor _cursor = DBUtil.query(PlaylistSongsDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
                    final int _cursorIndexOfSongsPath = CursorUtil.getColumnIndexOrThrow(_cursor, "songsPath");
                    final List<PlaylistSong> _result = new ArrayList<PlaylistSong>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PlaylistSong _item;
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final int _tmpPlaylistId;
                        // playlistId is read without a null check, while id and songsPath map SQL
                        // NULL to null.
                        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
                        final String _tmpSongsPath;
                        if (_cursor.isNull(_cursorIndexOfSongsPath)) {
                            _tmpSongsPath = null;
                        } else {
                            _tmpSongsPath = _cursor.getString(_cursorIndexOfSongsPath);
                        }
                        // Arguments follow the column order: id, playlistId, songsPath.
                        _item = new PlaylistSong(_tmpId,_tmpPlaylistId,_tmpSongsPath);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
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
    public void deleteByPath(String paths) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteBySongsPathStatement.acquire();
        int _argIndex = 1;
        if (paths == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, paths);
        }
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteBySongsPathStatement.release(_stmt);
        }
    }

    @Override
    public void deleteById(int id) {
        this.database.assertNotSuspendingTransaction();
        // Uses the LIKE-on-id statement, so it removes one row by its own id, not a whole
        // playlist.
        final SupportSQLiteStatement _stmt = this.deleteByIdLikeStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByIdLikeStatement.release(_stmt);
        }
    }

    @Override
    public void deleteByPlaylist(int pid) {
        this.database.assertNotSuspendingTransaction();
        // Uses the statement that matches playlistId, so all of the playlist's rows go in one
        // statement; an id with no rows deletes nothing.
        final SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, pid);
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(_stmt);
        }
    }

    @Override
    public String findPathByName(String paths) {
        // Searches every playlist by exact path and returns that path if any row holds it, else
        // null. For example, /m/a.mp3 in any playlist gives back /m/a.mp3.
        final String _sql = "SELECT songsPath FROM playlistSongsModel WHERE songsPath = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (paths == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, paths);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final String _result;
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
            _statement.release();
        }
    }

    @Override
    public Integer countSongs(int playlistId) {
        // COUNT always yields exactly one row, and 0 rather than NULL when nothing matches. An
        // empty or unknown playlist therefore returns 0 and the null branches below are not
        // reached. COUNT(id) skips rows whose id is NULL.
        final String _sql = "SELECT COUNT(id) FROM playlistSongsModel WHERE playlistId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playlistId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
