/*
 * Deletes one ArtistPlayCountEntity row chosen by its artist id, for the DAO's delete method,
 * which calls handle inside a transaction.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.ArtistPlayCountEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

class ArtistPlayCountDeletionAdapter extends EntityDeletionOrUpdateAdapter<ArtistPlayCountEntity> {
    final ArtistPlayCountDao_Impl dao;

    public ArtistPlayCountDeletionAdapter(ArtistPlayCountDao_Impl dao, RoomDatabase __db) {
        super(__db);
        this.dao = dao;
        Intrinsics.checkNotNullParameter(__db, "database");
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `ArtistPlayCountEntity` WHERE `artist_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ArtistPlayCountEntity value) {
        // Only the id fills the single placeholder, so two entities with the same id but different
        // names delete the same row.
        statement.bindLong(1, value.getArtistId());
    }
}
