package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import model.SongModel;
import p1.a0_2;
import p1.d0_2;
import p1.p_2;
import p1.y_2;
import r1.b_2;
import r1.c_2;
import s1.e_2;

/**
 * DAO for the musicModel table. Writes run between the same paired database calls, and the closing
 * call sits in a finally block.
 */
public final class MusicDaoImpl implements MusicDao {
    public final y_2 database;

    public final p_2<SongModel> insertAdapter;

    public final d0_2 deleteBySongPathStatement;

    public final d0_2 updateSongStatement;

    public MusicDaoImpl(y_2 __db) {
        this.database = __db;
        this.insertAdapter = new p_2<SongModel>(__db) {
            @Override
            public String c() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new SongModel with the default id
                // 0 gets a key assigned by the table. For example, id 0 is stored under a fresh
                // key, while id 7 is stored as 7.
                return "INSERT OR ABORT INTO `musicModel` (`id`,`mediaId`,`songName`,`songPath`,`artistName`,`albumName`,`duration`,`imageFlag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void e(e_2 statement,
                    SongModel entity) {
                // id is a primitive and is always bound. A value of 0 is the "no id yet" marker
                // because of the nullif in the SQL.
                statement.Z(1, entity.id);
                if (entity.mediaId == null) {
                    statement.z(2);
                } else {
                    statement.r(2, entity.mediaId);
                }
                if (entity.songName == null) {
                    statement.z(3);
                } else {
                    statement.r(3, entity.songName);
                }
                if (entity.songPath == null) {
                    statement.z(4);
                } else {
                    statement.r(4, entity.songPath);
                }
                if (entity.artistName == null) {
                    statement.z(5);
                } else {
                    statement.r(5, entity.artistName);
                }
                if (entity.albumName == null) {
                    statement.z(6);
                } else {
                    statement.r(6, entity.albumName);
                }
                // A null duration is stored as NULL and read back as a null Long. It is not turned
                // into 0.
                if (entity.duration == null) {
                    statement.z(7);
                } else {
                    statement.Z(7, entity.duration);
                }
                // imageFlag is a primitive and is always stored as an integer.
                statement.Z(8, entity.imageFlag);
            }
        };
        new AtomicBoolean(false);
        this.deleteBySongPathStatement = new d0_2(__db) {
            @Override
            public String c() {
                // LIKE makes % and _ in a path act as wildcards, and matching is case-insensitive
                // for ASCII, so one call may remove several songs.
                final String _query = "DELETE FROM musicModel WHERE songPath LIKE ?";
                return _query;
            }
        };
        this.updateSongStatement = new d0_2(__db) {
            @Override
            public String c() {
                // The placeholder order is the new name, the new path, then the old path. Rows are
                // matched by exact path equality, and a null old path matches nothing.
                final String _query = "UPDATE musicModel SET songName = ?, songPath = ? WHERE songPath = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(SongModel songModel) {
        this.database.b();
        this.database.a();
        this.database.i();
        try {
            this.insertAdapter.f(songModel);
            this.database.n();
        } finally {
            this.database.j();
        }
    }

    @Override
    public LiveData<List<SongModel>> getAll() {
        // Newest rows come first, since ORDER BY id DESC puts the highest assigned id at the top.
        final String _sql = "SELECT * FROM musicModel ORDER BY id DESC";
        final a0_2 _statement = a0_2.b(_sql, 0);
        // The list is recomputed each time musicModel changes. The zero-argument query needs no
        // bindings.
        return this.database.e.b(new String[]{"musicModel"}, false, new Callable<List<SongModel>>() {
            @Override
            public List<SongModel> call() {
                final Cursor _cursor = c_2.b(MusicDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = b_2.a(_cursor, "id");
                    final int _cursorIndexOfMediaId = b_2.a(_cursor, "mediaId");
                    final int _cursorIndexOfSongName = b_2.a(_cursor, "songName");
                    final int _cursorIndexOfSongPath = b_2.a(_cursor, "songPath");
                    final int _cursorIndexOfArtistName = b_2.a(_cursor, "artistName");
                    final int _cursorIndexOfAlbumName = b_2.a(_cursor, "albumName");
                    final int _cursorIndexOfDuration = b_2.a(_cursor, "duration");
                    final int _cursorIndexOfImageFlag = b_2.a(_cursor, "imageFlag");
                    final List<SongModel> _result = new ArrayList<SongModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SongModel _item;
                        final int _tmpId;
                        // id is read without a null check. Rows always have a key because of the
                        // nullif insert.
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
                        // A NULL imageFlag would be read as 0.
                        _tmpImageFlag = _cursor.getInt(_cursorIndexOfImageFlag);
                        _item = new SongModel(_tmpId,_tmpMediaId,_tmpSongName,_tmpSongPath,_tmpArtistName,_tmpAlbumName,_tmpDuration,_tmpImageFlag);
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
    public void deleteBySongPath(String mSongPath) {
        this.database.b();
        final e_2 _stmt = this.deleteBySongPathStatement.a();
        int _argIndex = 1;
        if (mSongPath == null) {
            _stmt.z(_argIndex);
        } else {
            _stmt.r(_argIndex, mSongPath);
        }
        this.database.a();
        this.database.i();
        try {
            _stmt.w();
            this.database.n();
        } finally {
            this.database.j();
            this.deleteBySongPathStatement.d(_stmt);
        }
    }

    @Override
    public void updateSong(String name, String path, String oldSongPath) {
        this.database.b();
        final e_2 _stmt = this.updateSongStatement.a();
        int _argIndex = 1;
        if (name == null) {
            _stmt.z(_argIndex);
        } else {
            _stmt.r(_argIndex, name);
        }
        _argIndex = 2;
        if (path == null) {
            _stmt.z(_argIndex);
        } else {
            _stmt.r(_argIndex, path);
        }
        _argIndex = 3;
        if (oldSongPath == null) {
            _stmt.z(_argIndex);
        } else {
            _stmt.r(_argIndex, oldSongPath);
        }
        this.database.a();
        this.database.i();
        try {
            _stmt.w();
            this.database.n();
        } finally {
            this.database.j();
            this.updateSongStatement.d(_stmt);
        }
    }

    @Override
    public String findSongPath(String songPath) {
        // Returns the first exactly equal stored path, or null when there is none. A null argument
        // matches no row.
        final String _sql = "SELECT songPath FROM musicModel WHERE  songPath = ?";
        final a0_2 _statement = a0_2.b(_sql, 1);
        int _argIndex = 1;
        if (songPath == null) {
            _statement.z(_argIndex);
        } else {
            _statement.r(_argIndex, songPath);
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
}
