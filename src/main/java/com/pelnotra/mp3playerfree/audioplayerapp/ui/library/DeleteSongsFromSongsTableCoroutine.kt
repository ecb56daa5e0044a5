/*
 * Deletes songs through the repository, which receives onDone as its completion callback.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

suspend fun deleteSongsFromSongsTableCoroutine(model: LibraryViewModel, songs: List<Song>, onDone: () -> Unit) {
    model.repository.deleteSongs(songs) { onDone.invoke() }
}
