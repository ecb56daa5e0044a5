package com.pelnotra.mp3playerfree.audioplayerapp.ui.artists

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.repository.RealRepository
import kotlinx.coroutines.launch
import uc.Failure
import uc.FetchResult
import uc.Loading

/**
 * An artist of the device's songs, by id, or an album artist, by name; the artist's songs whose
 * titles hold a search (inner search).
 */
class ArtistDetailsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = RealRepository(application)

    var artistId: Long? = null
    var artistName: String? = null

    /** The artist; null when none is left. */
    val artistLiveData = MutableLiveData<Artist?>()

    /** The songs of an inner search. */
    val artistSongs = MutableLiveData<List<Song>>()

    /**
     * A name wins over an id: when artistName is given, artistId is ignored.
     */
    private suspend fun artist(artistName: String?, artistId: Long?): Artist? = if (artistName != null) {
        val albums = repository.albumRepository.getAllAlbums().filter { it.firstSong.albumArtist == artistName }
        // Null when no album lists that album artist, so the screen can tell the artist is gone.
        if (albums.isEmpty()) null else Artist(albums, true, albums.first().firstSong.artistId)
    } else {
        repository.artistRepository.getAllArtists().firstOrNull { it.id == artistId }
    }

    /** The album artist called artistName, or else the artist of artistId. */
    fun loadArtist(artistName: String?, artistId: Long?) = viewModelScope.launch { artistLiveData.value = artist(artistName, artistId) }

    /**
     * An artist's biography comes from a host that the app does not have: the look-up fails at
     * once, and the about text stays empty.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getArtistInfo(artistName: String, language: String?, cache: Any? = null) = liveData<FetchResult> {
        emit(Loading)
        emit(Failure("no biography host for $artistName"))
    }

    /** The artist's songs whose titles hold query; none for an empty query. */
    fun searchArtistSongs(artistId: Long, query: String) = viewModelScope.launch {
        // Always searches by id. An artist that is gone gives an empty list, the same as an empty
        // query; the match ignores case.
        artistSongs.value = if (query.isEmpty()) emptyList() else artist(null, artistId)?.allSongs.orEmpty().filter { it.title.contains(query, true) }
    }
}
