/*
 * Rewrites all three columns of the row whose artist_id matches the entity, for the DAO's update
 * method.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.ArtistPlayCountEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

class ArtistPlayCountUpdateAdapter extends EntityDeletionOrUpdateAdapter<ArtistPlayCountEntity> {
    final ArtistPlayCountDao_Impl dao;

    public ArtistPlayCountUpdateAdapter(ArtistPlayCountDao_Impl dao, RoomDatabase __db) {
        super(__db);
        this.dao = dao;
        Intrinsics.checkNotNullParameter(__db, "database");
    }

    @Override
    public String createQuery() {
        // OR ABORT stops the statement on a constraint violation and raises an error, and the
        // DAO's transaction then rolls back.
        return "UPDATE OR ABORT `ArtistPlayCountEntity` SET `artist_id` = ?,`artist_name` = ?,`artist_play_count` = ? WHERE `artist_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ArtistPlayCountEntity value) {
        // Positions 1 to 3 fill SET and position 4 fills WHERE, with the id bound twice so the key
        // stays the same. Entity (7, "X", 12) sets id 7, name X and count 12 on the row whose id
        // is 7.
        statement.bindLong(1, value.getArtistId());
        if (value.getArtistName() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getArtistName());
        }

        statement.bindLong(3, value.getArtistPlayCount());
        statement.bindLong(4, value.getArtistId());
    }
}
