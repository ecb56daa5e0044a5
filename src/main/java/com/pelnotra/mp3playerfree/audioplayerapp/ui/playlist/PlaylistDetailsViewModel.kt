package com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.repository.Repositories
import com.pelnotra.mp3playerfree.audioplayerapp.repository.RoomRepository
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.SongEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlaylistDetailsViewModel(repositories: Repositories) :
    ViewModel() {
        val searchResults: MutableLiveData<List<Song>> = MutableLiveData()
        val playlistLiveData: MutableLiveData<PlaylistWithSongs?> = MutableLiveData()

    /** The songs of an inner search, as that screen reads them. */
    val playlistSongs get() = searchResults
    val repository = repositories
    val songs= ArrayList<Song>()

    /** The edit screen's song list, in its new order, until it is saved or dropped. */
    val editedSongs = mutableListOf<SongEntity>()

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

    /** Reads the playlist with its songs into playlistLiveData (null once it is deleted). */
    fun fetchPlaylistById(playlistId: Long) =
        viewModelScope.launch(RoomRepository.databaseDispatcher) { PlaylistDetailsFetchPlaylistById(this@PlaylistDetailsViewModel, playlistId).invoke() }

    /** Whether the playlist is still there; follows its deletion. */
    fun checkPlaylistExists(playlistId: Long) = repository.roomRepository.playlistDao.checkPlaylistExists(playlistId)
}
