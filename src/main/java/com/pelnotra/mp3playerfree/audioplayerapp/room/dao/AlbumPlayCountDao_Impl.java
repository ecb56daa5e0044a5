/*
 * Room data-access implementation for a table of per-album play counts matched on album_id. The
 * constructor builds each adapter and the shared statement against the given database. Every write
 * method then runs one of them inside its own transaction. The two read methods run a query and
 * map each cursor row into an AlbumPlayCountEntity. Inserting replaces a row with the same
 * album_id, and updateQuantity raises a stored count by one.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.DBUtil;
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.AlbumPlayCountEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AlbumPlayCountDao_Impl implements AlbumPlayCountDao {
   private final RoomDatabase __db;
   /**
    * The adapters and the shared statement are created once and reused by every call. Each one
    * binds values in the order of the placeholders in its SQL.
    */
   private final EntityInsertionAdapter<AlbumPlayCountEntity> __insertionAdapterOfAlbumPlayCountEntity;
   private final EntityDeletionOrUpdateAdapter<AlbumPlayCountEntity> __deletionAdapterOfAlbumPlayCountEntity;
   private final EntityDeletionOrUpdateAdapter<AlbumPlayCountEntity> __updateAdapterOfAlbumPlayCountEntity;
   private final SharedSQLiteStatement __preparedStmtOfUpdateQuantity;

   public AlbumPlayCountDao_Impl(RoomDatabase __db) {
      super();
      this.__db = __db;
      this.__insertionAdapterOfAlbumPlayCountEntity = new EntityInsertionAdapter<AlbumPlayCountEntity>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, AlbumPlayCountEntity entity) {
            statement.bindLong(1, entity.getAlbumId());
            statement.bindLong(2, (long)entity.getAlbumPlayCount());
         }

         @Override
         public String createQuery() {
            // OR REPLACE means that inserting an album_id that is already present overwrites its
            // count instead of failing.
            return "INSERT OR REPLACE INTO `AlbumPlayCountEntity` (`album_id`,`album_play_count`) VALUES (?,?)";
         }
      };
      this.__deletionAdapterOfAlbumPlayCountEntity = new EntityDeletionOrUpdateAdapter<AlbumPlayCountEntity>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, AlbumPlayCountEntity entity) {
            statement.bindLong(1, entity.getAlbumId());
         }

         @Override
         public String createQuery() {
            return "DELETE FROM `AlbumPlayCountEntity` WHERE `album_id` = ?";
         }
      };
      this.__updateAdapterOfAlbumPlayCountEntity = new EntityDeletionOrUpdateAdapter<AlbumPlayCountEntity>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, AlbumPlayCountEntity entity) {
            statement.bindLong(1, entity.getAlbumId());
            statement.bindLong(2, (long)entity.getAlbumPlayCount());
            // The WHERE value is bound from the same getter as the first value. As a result,
            // album_id is rewritten to its own value and only the count changes.
            statement.bindLong(3, entity.getAlbumId());
         }

         @Override
         public String createQuery() {
            return "UPDATE OR ABORT `AlbumPlayCountEntity` SET `album_id` = ?,`album_play_count` = ? WHERE `album_id` = ?";
         }
      };
      this.__preparedStmtOfUpdateQuantity = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // The increment happens in SQL, so the current count never has to be read first. An id
            // with no row matches nothing and changes nothing.
            return "UPDATE AlbumPlayCountEntity SET album_play_count = album_play_count + 1 WHERE album_id = ?";
         }
      };
   }

   public static List<Class<?>> getRequiredConverters() {
      // No type converters are needed, because both columns map to plain numbers.
      return Collections.<Class<?>>emptyList();
   }

   @Override
   public void deleteAlbumInPlayCount(AlbumPlayCountEntity albumPlayCountEntity) {
      // Room's guard against making this blocking call from within a suspending transaction.
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // handle binds the entity's album_id and runs the DELETE. An album with no row deletes
         // nothing.
         this.__deletionAdapterOfAlbumPlayCountEntity.handle(albumPlayCountEntity);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public List<AlbumPlayCountEntity> checkAlbumExistInPlayCount(long albumId) {
      // The query has one argument slot, which is filled with albumId. An unknown id yields an
      // empty list rather than null.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM AlbumPlayCountEntity WHERE album_id =?", 1);
      query.bindLong(1, albumId);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      ArrayList<AlbumPlayCountEntity> result;
      try {
         int albumIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
         int playCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_play_count");
         // getCount presizes the list to the number of matching rows.
         result = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            result.add(new AlbumPlayCountEntity(cursor.getLong(albumIdIndex), cursor.getInt(playCountIndex)));
         }
      } finally {
         // The cursor is closed and the pooled query is released even if mapping throws. The query
         // object must not be used after release.
         cursor.close();
         query.release();
      }

      return result;
   }

   @Override
   public void insertAlbumInPlayCount(AlbumPlayCountEntity albumPlayCountEntity) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfAlbumPlayCountEntity.insert(albumPlayCountEntity);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public List<AlbumPlayCountEntity> playCountAlbums() {
      // Takes no arguments and returns rows with the highest count first, using the same mapping
      // as checkAlbumExistInPlayCount.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM AlbumPlayCountEntity ORDER BY album_play_count DESC", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.__db, query, false, null);

      ArrayList<AlbumPlayCountEntity> result;
      try {
         int albumIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_id");
         int playCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "album_play_count");
         result = new ArrayList<>(cursor.getCount());

         while(cursor.moveToNext()) {
            result.add(new AlbumPlayCountEntity(cursor.getLong(albumIdIndex), cursor.getInt(playCountIndex)));
         }
      } finally {
         cursor.close();
         query.release();
      }

      return result;
   }

   @Override
   public void updateAlbumInPlayCount(AlbumPlayCountEntity albumPlayCountEntity) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // If the UPDATE fails, OR ABORT throws before setTransactionSuccessful runs, so
         // endTransaction rolls the transaction back.
         this.__updateAdapterOfAlbumPlayCountEntity.handle(albumPlayCountEntity);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public void updateQuantity(long id) {
      this.__db.assertNotSuspendingTransaction();
      // acquire hands out the shared compiled statement. The outer finally releases it even when
      // execute throws, so the next call can reuse it.
      SupportSQLiteStatement statement = this.__preparedStmtOfUpdateQuantity.acquire();
      statement.bindLong(1, id);

      try {
         this.__db.beginTransaction();

         try {
            statement.execute();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfUpdateQuantity.release(statement);
      }

   }
}
