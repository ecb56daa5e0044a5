package com.pelnotra.mp3playerfree.audioplayerapp.ui.library

import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.SongEntity
import com.pelnotra.mp3playerfree.audioplayerapp.repository.Repositories

suspend fun deleteSongsInPlaylistCoroutine(model: LibraryViewModel, songs: List<SongEntity>, onDone: () -> Unit) {
    (model.repository as Repositories).deleteSongsInPlaylist(songs) { model.forceReload(ReloadType.Playlists); onDone.invoke(); }
}
