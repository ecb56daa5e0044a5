/*
 * Loads a playlist with its songs by id into the view model's playlistLiveData.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist

internal class PlaylistDetailsFetchPlaylistById(
    private val viewModel: PlaylistDetailsViewModel,
    private val playlistId: Long) {
     suspend fun invoke() {
        // postValue works from any thread; fetchPlaylistById runs this on
        // RoomRepository.databaseDispatcher.
        viewModel.playlistLiveData.postValue(viewModel.repository.roomRepository.playCountDao.playlistWithSongsById(playlistId))
    }
}
