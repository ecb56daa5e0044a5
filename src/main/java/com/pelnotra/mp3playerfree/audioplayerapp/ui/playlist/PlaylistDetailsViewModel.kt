package com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelnotra.mp3playerfree.audioplayerapp.model.Song
import com.pelnotra.mp3playerfree.audioplayerapp.repository.Repositories
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mapping.toSong

class PlaylistDetailsViewModel(repositories: Repositories) :
    ViewModel() {
        val searchResults: MutableLiveData<List<Song>> = MutableLiveData()
        val playlistLiveData: MutableLiveData<PlaylistWithSongs?> = MutableLiveData()
    val repository = repositories
    val songs= ArrayList<Song>()
    /**
     * The query runs on Dispatchers.IO. postValue hands results to the main thread, so overlapping
     * searches may deliver only the latest list.
     */
    fun searchPlaylistSongs(playlist: PlaylistWithSongs, query: String) = viewModelScope.launch(Dispatchers.IO) {
        val playListId=playlist.playlistEntity.playListId
        // Matches are limited to songs in this playlist's id.
        val searchResultsFromDb = repository.roomRepository.playCountDao.searchSongsFromPlaylist(playListId,query)
        searchResults.postValue(searchResultsFromDb.map { it.toSong() })
    }
}
