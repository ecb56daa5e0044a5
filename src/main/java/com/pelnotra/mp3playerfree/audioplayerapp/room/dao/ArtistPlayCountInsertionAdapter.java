/*
 * Writes a whole ArtistPlayCountEntity row for the DAO's insert method, binding the three columns
 * in the same order as the column list in the SQL.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.ArtistPlayCountEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

class ArtistPlayCountInsertionAdapter extends EntityInsertionAdapter<ArtistPlayCountEntity> {
    final ArtistPlayCountDao_Impl dao;

    public ArtistPlayCountInsertionAdapter(ArtistPlayCountDao_Impl dao, RoomDatabase __db) {
        super(__db);
        this.dao = dao;
        Intrinsics.checkNotNullParameter(__db, "database");
    }

    @Override
    public String createQuery() {
        // OR REPLACE means a constraint conflict replaces the old row instead of aborting the
        // insert.
        return "INSERT OR REPLACE INTO `ArtistPlayCountEntity` (`artist_id`,`artist_name`,`artist_play_count`) VALUES (?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ArtistPlayCountEntity value) {
        statement.bindLong(1, value.getArtistId());
        // A null name is stored as SQL NULL through bindNull rather than passed to bindString.
        if (value.getArtistName() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getArtistName());
        }

        // The count is widened to long for binding.
        statement.bindLong(3, value.getArtistPlayCount());
    }
}
