/*
 * Removes playlist song rows through the repository.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library

import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.SongEntity

suspend fun deleteSongsInPlaylistCoroutine(model: LibraryViewModel, songs: List<SongEntity>, onDone: () -> Unit) {
    // On completion the playlists reload is requested before onDone runs, so the caller's
    // follow-up comes after the refresh request.
    model.repository.deleteSongsInPlaylist(songs) { model.forceReload(ReloadType.Playlists); onDone.invoke(); }
}
