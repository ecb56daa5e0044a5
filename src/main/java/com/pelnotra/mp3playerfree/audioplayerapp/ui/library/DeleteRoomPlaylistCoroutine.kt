package com.pelnotra.mp3playerfree.audioplayerapp.ui.library

import com.pelnotra.mp3playerfree.audioplayerapp.repository.Repositories
import com.pelnotra.mp3playerfree.audioplayerapp.repository.RoomRepository
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity

/**
 * Deletes all given playlists in a single DAO call. The casts throw if repository is another type.
 */
suspend fun deleteRoomPlaylistCoroutine(model: LibraryViewModel, playlistEntities: List<PlaylistEntity>) {
    ((model.repository as Repositories).roomRepository as RoomRepository).playlistDao.deletePlaylists(playlistEntities)
}
