package com.pelnotra.mp3playerfree.audioplayerapp.ui.albums

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.repository.RealRepository
import kotlinx.coroutines.launch
import states.FetchState

/**
 * An album of the device's songs, its artist and the artist's other albums; the songs of the album
 * whose titles hold a search (inner search).
 */
class AlbumDetailsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = RealRepository(application)

    var albumId: Long? = null

    /** The album; one with no songs when the album is gone. */
    val albumData = MutableLiveData<Album>()

    /** The songs of an inner search. */
    val albumSongs = MutableLiveData<List<Song>>()

    /**
     * Scans every album on each call; an album that no longer exists comes back with its id and no
     * songs, so observers never receive null.
     */
    private suspend fun album(albumId: Long) =
        repository.albumRepository.getAllAlbums().firstOrNull { it.id == albumId } ?: Album(albumId, emptyList())

    /**
     * viewModelScope runs on the main thread, so the value is set directly rather than posted.
     */
    fun fetchAlbum(albumId: Long) = viewModelScope.launch { albumData.value = album(albumId) }

    /** The artist of that id; null when none is left. */
    fun getArtist(artistId: Long) = liveData {
        emit(repository.artistRepository.getAllArtists().firstOrNull { it.id == artistId })
    }

    /** The album artist of that name, with the albums credited to them; null when there are none. */
    fun getAlbumArtist(albumArtist: String) = liveData {
        val albums = repository.albumRepository.getAllAlbums().filter { it.firstSong.albumArtist == albumArtist }
        // The artist's id is taken from the first song of the first matching album.
        emit(if (albums.isEmpty()) null else Artist(albums, true, albums.first().firstSong.artistId))
    }

    /** The artist's albums other than this one. */
    fun getMoreAlbums(artist: Artist, albumId: Long) = liveData<List<Album>?> { emit(artist.albums.filter { it.id != albumId }) }

    /** An album's details come from a host that the app does not have: the look-up fails at once. */
    fun getAlbumInfo(album: Album) = liveData<FetchState> {
        emit(FetchState.Loading)
        emit(FetchState.Error("no album details host for ${album.firstSong.albumName}"))
    }

    /** The album's songs whose titles hold query, in the album's order; none for an empty query. */
    fun searchAlbumSongs(albumId: Long, query: String) = viewModelScope.launch {
        // An empty query returns at once without reading the albums; the match ignores case.
        albumSongs.value = if (query.isEmpty()) emptyList() else album(albumId).songs.filter { it.title.contains(query, true) }
    }
}
