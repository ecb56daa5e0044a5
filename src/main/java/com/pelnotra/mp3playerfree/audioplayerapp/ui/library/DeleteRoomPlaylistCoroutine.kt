/*
 * Deletes the given playlist rows in one DAO call, with no reload or callback afterwards.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library

import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity

suspend fun deleteRoomPlaylistCoroutine(model: LibraryViewModel, playlistEntities: List<PlaylistEntity>) {
    model.repository.roomRepository.playlistDao.deletePlaylists(playlistEntities)
}
