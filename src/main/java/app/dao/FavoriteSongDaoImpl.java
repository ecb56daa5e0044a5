/*
 * Stores and reads favourite song paths in the favoriteSongs table through Room. Insert and delete
 * each run in their own transaction, which is committed only if the statement finishes without
 * throwing. Both must be called off the main thread. The favourites list is published as LiveData
 * that Room re-queries whenever favoriteSongs changes, so writes made here refresh observers with
 * no extra call.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import model.RenameRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FavoriteSongDaoImpl implements FavoriteSongDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<RenameRecord> insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public FavoriteSongDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<RenameRecord>(database) {
            @Override
            public String createQuery() {
                // An id of 0 passes through nullif as NULL, which for an integer primary key lets
                // SQLite pick the id. OR ABORT makes a constraint clash throw from insert instead
                // of replacing the row.
                return "INSERT OR ABORT INTO `favoriteSongs` (`id`,`songPath`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RenameRecord song) {
                statement.bindLong(1, song.id);
                String songPath = song.songPath;
                if (songPath == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, songPath);
                }
            }
        };
        deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // LIKE compares ASCII letters case-insensitively and treats % and _ in the bound
                // path as wildcards, so the match is not always an exact string comparison.
                return "DELETE FROM favoriteSongs WHERE songPath LIKE ?";
            }
        };
    }

    @Override
    public void insert(RenameRecord favSong) {
        database.assertNotSuspendingTransaction();
        // Begin a write transaction.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            insertionAdapter.insert(favSong);
            database.setTransactionSuccessful();
        } finally {
            // This runs even when the insert throws; since setTransactionSuccessful was then never
            // reached, ending the transaction rolls it back.
            database.endTransaction();
        }
    }

    @Override
    public LiveData<List<RenameRecord>> observeFavoriteSongs() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM favoriteSongs", 0);
        return database.getInvalidationTracker().createLiveData(new String[]{"favoriteSongs"}, false, new Callable<List<RenameRecord>>() {
            // Room runs this callable off the main thread while the LiveData is observed and
            // favoriteSongs has changed, and it builds a fresh list each time.
            @Override
            public List<RenameRecord> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                List<RenameRecord> songs;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int songPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPath");
                    songs = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idIndex);
                        String songPath = cursor.isNull(songPathIndex) ? null : cursor.getString(songPathIndex);
                        songs.add(new RenameRecord(id, songPath));
                    }
                } finally {
                    cursor.close();
                }
                return songs;
            }

            @Override
            public void finalize() {
                // The query object goes back to Room's pool only when this callable is
                // garbage-collected, because each refresh reuses it.
                query.release();
            }
        });
    }

    @Override
    public String findSongPath(String songPath) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT songPath FROM favoriteSongs WHERE  songPath = ?", 1);
        if (songPath == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, songPath);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // In SQL, = never matches NULL. So passing null, or a path that is not stored, returns
            // null; otherwise the stored path equal to the argument is returned.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            // Released after the cursor is closed, so the pooled query can be reused.
            query.release();
        }
    }

    @Override
    public void delete(String path) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteStatement.acquire();
        if (path == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, path);
        }
        // Begin a write transaction.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Hands the shared statement back so the next delete can reuse it, even if this delete
            // threw.
            deleteStatement.release(statement);
        }
    }
}
