package com.pelnotra.mp3playerfree.audioplayerapp.repository

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.db.MusicDatabase
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.AlbumPlayCountEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.ArtistPlayCountEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.HistoryEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlayCountEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi

/** MusicDatabase's DAOs: playlists, the play history and the play counts. */
class RoomRepository(database: MusicDatabase) {
    companion object {
        /**
         * The screens' database work runs here, one call at a time in the order asked, so a list
         * read after a change made from the same screen shows the change.
         */
        @OptIn(ExperimentalCoroutinesApi::class)
        val databaseDispatcher = Dispatchers.IO.limitedParallelism(1)
    }

    val playlistDao = database.playlistDao()
    val playCountDao = database.playCountDao()
    val historyDao = database.historyDao()
    val artistPlayCountDao = database.artistPlayCountDao()
    val albumPlayCountDao = database.albumPlayCountDao()

    /**
     * A song began to play: it heads the history, and the play counts of the song, its artist and
     * its album go up by one (a first play adds the row). Blocking: call it off the main thread.
     */
    fun recordSongPlayed(song: Song) = with(song) {
        // One timestamp serves both rows, so the history and the play count carry the same
        // time_played.
        val now = System.currentTimeMillis()
        historyDao.insertSongInHistory(
            HistoryEntity(id, title, trackNumber, year, duration, data, dateModified, albumId, albumName, artistId, artistName, composer, albumArtist, now)
        )
        // The play-count row is replaced whole, so the old count is read first. No row means 0, so
        // a first play stores 1; a song with 4 plays is written back as 5.
        val playCount = playCountDao.checkSongExistInPlayCount(id).firstOrNull()?.playCount ?: 0
        playCountDao.insertSongInPlayCount(
            PlayCountEntity(id, title, trackNumber, year, duration, data, dateModified, albumId, albumName, artistId, artistName, composer, albumArtist, now, playCount + 1)
        )
        // The artist and album counts start at 1 on a first play. After that, updateQuantity adds
        // one in place.
        if (artistPlayCountDao.checkArtistExistInPlayCount(artistId).isEmpty()) {
            artistPlayCountDao.insertArtistInPlayCount(ArtistPlayCountEntity(artistId, artistName, 1))
        } else {
            artistPlayCountDao.updateQuantity(artistId)
        }
        if (albumPlayCountDao.checkAlbumExistInPlayCount(albumId).isEmpty()) {
            albumPlayCountDao.insertAlbumInPlayCount(AlbumPlayCountEntity(albumId, 1))
        } else {
            albumPlayCountDao.updateQuantity(albumId)
        }
    }
}
