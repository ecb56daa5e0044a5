package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import model.PlaylistSong;
import p1.a0_2;
import p1.d0_2;
import p1.p_2;
import p1.y_2;
import r1.b_2;
import r1.c_2;
import s1.e_2;

/**
 * DAO for the playlistSongsModel table, which links playlists to song paths. Every write runs
 * between the same paired calls on the database, and the closing call sits in a finally block so
 * it runs even when the statement throws.
 */
public final class PlaylistSongsDaoImpl implements PlaylistSongDao {
    public final y_2 database;

    public final p_2<PlaylistSong> insertAdapter;

    public final d0_2 deleteByIdStatement;

    public final d0_2 deleteByIdLikeStatement;

    public final d0_2 deleteBySongsPathStatement;

    public final d0_2 updateSongsPathStatement;

    public PlaylistSongsDaoImpl(y_2 __db) {
        this.database = __db;
        this.insertAdapter = new p_2<PlaylistSong>(__db) {
            @Override
            public String c() {
                // INSERT OR ABORT means a row that breaks a table constraint fails the whole
                // insert and throws, rather than replacing or skipping the row.
                return "INSERT OR ABORT INTO `playlistSongsModel` (`id`,`playlistId`,`songsPath`) VALUES (?,?,?)";
            }

            @Override
            public void e(e_2 statement,
                    PlaylistSong entity) {
                // A null id is bound as SQL NULL, so the table can assign the key; a non-null id
                // is stored exactly as given.
                if (entity.id == null) {
                    statement.z(1);
                } else {
                    statement.Z(1, entity.id);
                }
                // playlistId is a primitive int and is always bound as an integer, so it can never
                // be stored as NULL.
                statement.Z(2, entity.playlistId);
                // A null songsPath is stored as NULL. Lookups by equality then never match it,
                // because NULL = ? is never true in SQL.
                if (entity.songsPath == null) {
                    statement.z(3);
                } else {
                    statement.r(3, entity.songsPath);
                }
            }
        };
        new AtomicBoolean(false);
        this.deleteByIdStatement = new d0_2(__db) {
            @Override
            public String c() {
                // With LIKE, a bound integer is compared as text, so this only matches ids whose
                // text equals the number exactly. No wildcard can come from an int argument.
                final String _query = "DELETE FROM playlistSongsModel WHERE id LIKE ? ";
                return _query;
            }
        };
        this.deleteByIdLikeStatement = new d0_2(__db) {
            @Override
            public String c() {
                final String _query = "DELETE FROM playlistSongsModel WHERE id LIKE ?";
                return _query;
            }
        };
        this.deleteBySongsPathStatement = new d0_2(__db) {
            @Override
            public String c() {
                // The path is matched with LIKE, so any % or _ in a stored or passed path acts as
                // a wildcard. LIKE is also case-insensitive for ASCII in SQLite, so a single call
                // can delete more than one path.
                final String _query = "DELETE FROM playlistSongsModel WHERE songsPath LIKE ? ";
                return _query;
            }
        };
        this.updateSongsPathStatement = new d0_2(__db) {
            @Override
            public String c() {
                // This uses exact equality, unlike the LIKE delete. A row is only renamed when
                // oldPath matches byte for byte, and a null oldPath updates nothing.
                final String _query = "UPDATE playlistSongsModel SET songsPath = ? WHERE songsPath = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(PlaylistSong playlistSong) {
        this.database.b();
        this.database.a();
        this.database.i();
        try {
            this.insertAdapter.f(playlistSong);
            this.database.n();
        } finally {
            this.database.j();
        }
    }

    @Override
    public Integer findIdBySongsPathAndPlaylistId(String paths, int playlistId) {
        final String _sql = "SELECT id FROM playlistSongsModel WHERE songsPath = ? AND playlistId = ?";
        final a0_2 _statement = a0_2.b(_sql, 2);
        int _argIndex = 1;
        if (paths == null) {
            _statement.z(_argIndex);
        } else {
            _statement.r(_argIndex, paths);
        }
        _argIndex = 2;
        _statement.Z(_argIndex, playlistId);
        this.database.b();
        // The cursor and the query must both be released in the finally block below, including
        // when reading column 0 throws.
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
        try {
            final Integer _result;
            // Column 0 is the only selected column. An empty result and a NULL id both come back
            // as null.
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
            _statement.E();
        }
    }

    @Override
    public void updateSongsPath(String newPath, String oldPath) {
        this.database.b();
        final e_2 _stmt = this.updateSongsPathStatement.a();
        int _argIndex = 1;
        if (newPath == null) {
            _stmt.z(_argIndex);
        } else {
            _stmt.r(_argIndex, newPath);
        }
        _argIndex = 2;
        if (oldPath == null) {
            _stmt.z(_argIndex);
        } else {
            _stmt.r(_argIndex, oldPath);
        }
        this.database.a();
        this.database.i();
        try {
            _stmt.w();
            this.database.n();
        } finally {
            this.database.j();
            // The compiled statement is handed back after the closing call, so the next update can
            // use it again.
            this.updateSongsPathStatement.d(_stmt);
        }
    }

    @Override
    public LiveData<List<PlaylistSong>> getSongsByPlaylistId(int playlistId) {
        // LIKE against an integer compares the text forms, so playlist 1 matches only 1, not 10 or
        // 11.
        final String _sql = "SELECT * FROM playlistSongsModel WHERE playlistId LIKE ?";
        final a0_2 _statement = a0_2.b(_sql, 1);
        int _argIndex = 1;
        _statement.Z(_argIndex, playlistId);
        // The list is recomputed each time the observed table changes, and the call runs again for
        // every emission. Only the playlistSongsModel table is watched.
        return this.database.e.b(new String[]{"playlistSongsModel"}, false, new Callable<List<PlaylistSong>>() {
            @Override
            public List<PlaylistSong> call() {
                final Cursor _cursor = c_2.b(PlaylistSongsDaoImpl.this.database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, so SELECT * keeps
                    // working if the order of the table's columns changes.
                    final int _cursorIndexOfId = b_2.a(_cursor, "id");
                    final int _cursorIndexOfPlaylistId = b_2.a(_cursor, "playlistId");
                    final int _cursorIndexOfSongsPath = b_2.a(_cursor, "songsPath");
                    // The list is pre-sized from the row count, and an empty result gives an empty
                    // list rather than null.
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
                        // playlistId is read without a null check. A NULL in the column would be
                        // read as 0.
                        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
                        final String _tmpSongsPath;
                        if (_cursor.isNull(_cursorIndexOfSongsPath)) {
                            _tmpSongsPath = null;
                        } else {
                            _tmpSongsPath = _cursor.getString(_cursorIndexOfSongsPath);
                        }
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
                _statement.E();
            }
        });
    }

    @Override
    public void deleteBySongsPath(String paths) {
        this.database.b();
        final e_2 _stmt = this.deleteBySongsPathStatement.a();
        int _argIndex = 1;
        if (paths == null) {
            _stmt.z(_argIndex);
        } else {
            _stmt.r(_argIndex, paths);
        }
        this.database.a();
        this.database.i();
        try {
            _stmt.w();
            this.database.n();
        } finally {
            this.database.j();
            this.deleteBySongsPathStatement.d(_stmt);
        }
    }

    @Override
    public void deleteById(int id) {
        this.database.b();
        final e_2 _stmt = this.deleteByIdLikeStatement.a();
        int _argIndex = 1;
        _stmt.Z(_argIndex, id);
        this.database.a();
        this.database.i();
        try {
            _stmt.w();
            this.database.n();
        } finally {
            this.database.j();
            this.deleteByIdLikeStatement.d(_stmt);
        }
    }

    @Override
    public void deleteByIdLike(int pid) {
        this.database.b();
        final e_2 _stmt = this.deleteByIdStatement.a();
        int _argIndex = 1;
        _stmt.Z(_argIndex, pid);
        this.database.a();
        this.database.i();
        try {
            _stmt.w();
            this.database.n();
        } finally {
            this.database.j();
            this.deleteByIdStatement.d(_stmt);
        }
    }

    @Override
    public String findSongsPath(String paths) {
        final String _sql = "SELECT songsPath FROM playlistSongsModel WHERE songsPath = ? ";
        final a0_2 _statement = a0_2.b(_sql, 1);
        int _argIndex = 1;
        if (paths == null) {
            _statement.z(_argIndex);
        } else {
            _statement.r(_argIndex, paths);
        }
        this.database.b();
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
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
            _statement.E();
        }
    }

    @Override
    public Integer countByPlaylistId(int playlistId) {
        final String _sql = "SELECT COUNT(id) FROM playlistSongsModel WHERE playlistId = ?";
        final a0_2 _statement = a0_2.b(_sql, 1);
        int _argIndex = 1;
        _statement.Z(_argIndex, playlistId);
        this.database.b();
        final Cursor _cursor = c_2.b(this.database, _statement, false, null);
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
            _statement.E();
        }
    }
}
