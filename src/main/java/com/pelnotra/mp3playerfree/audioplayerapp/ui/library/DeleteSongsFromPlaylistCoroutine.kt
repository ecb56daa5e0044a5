/*
 * Clears the song rows of each given playlist but keeps the playlists themselves.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library

import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity

suspend fun deleteSongsFromPlaylistCoroutine(model: LibraryViewModel, playlistEntities: List<PlaylistEntity>) {
    val roomRepository = model.repository.roomRepository
    // Makes one DAO call per playlist id, in list order, and does nothing for an empty list.
    playlistEntities.forEach { entity ->
        roomRepository.playlistDao.deletePlaylistSongs(entity.playListId)
    }
}
