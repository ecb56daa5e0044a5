/*
 * Stores and reads per-artist play counts in the ArtistPlayCountEntity table through Room. The
 * constructor builds three entity adapters and one shared increment statement once, and the
 * methods below reuse them. Each write method runs inside its own transaction, which commits only
 * if the adapter or statement call returns without throwing. Each read binds its arguments, maps
 * every cursor row to an ArtistPlayCountEntity and frees the cursor and query in a finally block.
 * Every query and write method first asserts that the caller is not inside a suspending
 * transaction.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.DBUtil;
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.ArtistPlayCountEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ArtistPlayCountDao_Impl implements ArtistPlayCountDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfArtistPlayCountEntity;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfArtistPlayCountEntity;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfArtistPlayCountEntity;
    private final SharedSQLiteStatement __preparedStmtOfUpdateQuantity;

    public ArtistPlayCountDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfArtistPlayCountEntity = new ArtistPlayCountInsertionAdapter(this, __db);
        this.__deletionAdapterOfArtistPlayCountEntity = new ArtistPlayCountDeletionAdapter(this, __db);
        this.__updateAdapterOfArtistPlayCountEntity = new ArtistPlayCountUpdateAdapter(this, __db);
        // The statement is compiled once and shared by every call to updateQuantity. It adds one
        // in SQL, so a stored count of 4 becomes 5 without reading the row first. An artist_id
        // with no row changes nothing, and no row is created.
        this.__preparedStmtOfUpdateQuantity = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE ArtistPlayCountEntity SET artist_play_count = artist_play_count + 1 WHERE artist_id = ?";
            }
        };
    }

    /**
     * The adapter's statement is INSERT OR REPLACE, so a constraint conflict with an existing row
     * replaces that row instead of failing.
     */
    @Override
    public void insertArtistInPlayCount(ArtistPlayCountEntity artistPlayCountEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfArtistPlayCountEntity.insert(artistPlayCountEntity);
            // This is reached only if the insert returned, so the endTransaction in finally
            // commits it. If the insert throws, the same endTransaction rolls it back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    /**
     * The row is matched on the entity's artist_id. If no row matches, nothing changes and no
     * error is raised, because the affected-row count returned by handle is discarded.
     */
    @Override
    public void updateArtistInPlayCount(ArtistPlayCountEntity artistPlayCountEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__updateAdapterOfArtistPlayCountEntity.handle(artistPlayCountEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    /**
     * Only the entity's artist_id decides which row is deleted. The name and count it carries are
     * ignored.
     */
    @Override
    public void deleteArtistInPlayCount(ArtistPlayCountEntity artistPlayCountEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__deletionAdapterOfArtistPlayCountEntity.handle(artistPlayCountEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    /**
     * The list holds the rows whose artist_id equals the argument, and it is empty when there is
     * none.
     */
    @Override
    public List<ArtistPlayCountEntity> checkArtistExistInPlayCount(long artistId) {
        String _sql = "SELECT * FROM ArtistPlayCountEntity WHERE artist_id =?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, artistId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        List _result;
        try {
            // Throws if the result lacks the column, so a changed table layout fails here rather
            // than yielding wrong fields.
            int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
            int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_name");
            int _cursorIndexOfArtistPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_play_count");
            // The list is pre-sized to the cursor's row count.
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                long _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                String _tmpArtistName;
                // artist_name may be NULL in the table, and a NULL column gives a null name on the
                // entity.
                if (_cursor.isNull(_cursorIndexOfArtistName)) {
                    _tmpArtistName = null;
                } else {
                    _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
                }

                int _tmpArtistPlayCount = _cursor.getInt(_cursorIndexOfArtistPlayCount);
                ArtistPlayCountEntity _item = new ArtistPlayCountEntity(_tmpArtistId, _tmpArtistName, _tmpArtistPlayCount);
                _result.add(_item);
            }
        } finally {
            // Runs even if mapping throws, so the cursor is closed and the query is handed back to
            // Room's pool.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public List<ArtistPlayCountEntity> playCountArtists() {
        // Highest count first: stored counts 3, 9 and 5 come back as 9, 5, 3. Rows with equal
        // counts have no guaranteed order.
        String _sql = "SELECT * FROM ArtistPlayCountEntity ORDER BY artist_play_count DESC";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        List _result;
        try {
            int _cursorIndexOfArtistId = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_id");
            int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_name");
            int _cursorIndexOfArtistPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_play_count");
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                long _tmpArtistId = _cursor.getLong(_cursorIndexOfArtistId);
                String _tmpArtistName;
                if (_cursor.isNull(_cursorIndexOfArtistName)) {
                    _tmpArtistName = null;
                } else {
                    _tmpArtistName = _cursor.getString(_cursorIndexOfArtistName);
                }

                int _tmpArtistPlayCount = _cursor.getInt(_cursorIndexOfArtistPlayCount);
                ArtistPlayCountEntity _item = new ArtistPlayCountEntity(_tmpArtistId, _tmpArtistName, _tmpArtistPlayCount);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public void updateQuantity(long artistId) {
        this.__db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement. The outer finally must return it even if the
        // transaction fails, so later calls can reuse it.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateQuantity.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, artistId);

        try {
            this.__db.beginTransaction();

            try {
                // The number of affected rows is ignored, so an unknown artistId silently updates
                // zero rows.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateQuantity.release(_stmt);
        }

    }

    /**
     * The entity needs no type converters, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
