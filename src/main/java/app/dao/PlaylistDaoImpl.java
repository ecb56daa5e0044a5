/*
 * Stores playlists in the playlistModel table through Room. Insert, rename and delete by id each
 * run as one transaction that commits or rolls back, and they must run off the main thread. Rows
 * can also be counted or observed as LiveData, which Room re-queries when playlistModel or
 * playlistSongsModel changes. The prepared delete and rename statements are shared across calls,
 * so each call releases its statement in a finally block.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import model.Playlist;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class PlaylistDaoImpl implements PlaylistDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Playlist> insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;
    public final SharedSQLiteStatement renameStatement;

    public PlaylistDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<Playlist>(database) {
            @Override
            public String createQuery() {
                // There is no nullif here. A null id binds as NULL, which for an integer primary
                // key lets SQLite assign one, while any set id, including 0, is stored as given.
                // songsCount is written from the object, not computed.
                return "INSERT OR ABORT INTO `playlistModel` (`id`,`playlistName`,`songsCount`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Playlist playlist) {
                Integer id = playlist.id;
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, id.intValue());
                }
                String playlistName = playlist.playlistName;
                if (playlistName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, playlistName);
                }
                statement.bindLong(3, playlist.songsCount);
            }
        };
        new AtomicBoolean(false);
        deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The id is bound as an integer with no wildcard characters, so LIKE compares its
                // text form against each row's id and matches only the same number; for example, 5
                // matches id 5 but not 15.
                return "DELETE FROM playlistModel WHERE  id LIKE ?  ";
            }
        };
        renameStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE playlistModel SET playlistName = ? WHERE id = ?";
            }
        };
    }

    @Override
    public Integer count() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM playlistModel", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // COUNT(*) always yields one row, so this returns the number of playlists; for
            // example, 0 for an empty table.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insert(Playlist playlist) {
        database.assertNotSuspendingTransaction();
        // Begin a write transaction.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // Under OR ABORT a constraint clash makes insert throw; endTransaction then rolls back
            // because the success flag was never set.
            insertionAdapter.insert(playlist);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteById(int id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteStatement.acquire();
        statement.bindLong(1, id);
        // Begin a write transaction.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // An id with no matching row deletes nothing and raises no error, and the affected-row
            // count is discarded.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(statement);
        }
    }

    @Override
    public void updateName(String playlistName, int id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = renameStatement.acquire();
        // The name binds to the first placeholder and the id to the second, matching the SQL
        // order; a null name stores NULL in playlistName.
        if (playlistName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, playlistName);
        }
        statement.bindLong(2, id);
        // Begin a write transaction.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // Renaming an id that does not exist updates zero rows without error.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            renameStatement.release(statement);
        }
    }

    @Override
    public LiveData<List<Playlist>> observeAll() {
        // Rows are sorted by playlistName with SQLite's default binary collation. Uppercase names
        // therefore sort before lowercase ones (for example, "Zed" before "abc"), and NULL names
        // come first.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM playlistModel ORDER BY playlistName ASC", 0);
        // The playlists' songs are watched too, so a row's song count is read again when a song is added or removed.
        return database.getInvalidationTracker().createLiveData(new String[]{"playlistModel", "playlistSongsModel"}, false, new Callable<List<Playlist>>() {
            @Override
            public List<Playlist> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                List<Playlist> playlists;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int playlistNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playlistName");
                    int songsCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songsCount");
                    playlists = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL id is kept as a null Integer rather than read as 0.
                        Integer id = cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex));
                        String playlistName = cursor.isNull(playlistNameIndex) ? null : cursor.getString(playlistNameIndex);
                        int songsCount = cursor.getInt(songsCountIndex);
                        playlists.add(new Playlist(id, playlistName, songsCount));
                    }
                } finally {
                    cursor.close();
                }
                return playlists;
            }

            @Override
            public void finalize() {
                // Releases the pooled query only when the callable is garbage-collected, because
                // each refresh reuses it.
                query.release();
            }
        });
    }
}
