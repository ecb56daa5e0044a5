package com.pelnotra.mp3playerfree.audioplayerapp.ui.library

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Video
import kotlinx.coroutines.launch

/**
 * Builds the library screen's sections from the repositories and publishes each one through
 * LiveData; every fetch replaces the whole value.
 */
class LibraryViewModel(

    context: Context,
    private val application: MyApp,
    private val repositories: RepoDependency,
) : ViewModel() {

    private val _listenAgainLiveData =
        MutableLiveData<List<@JvmSuppressWildcards Any>>()
    val listenAgainLiveData: MutableLiveData<List<@JvmSuppressWildcards Any>>
        get() = _listenAgainLiveData

    private val _moreFromTopArtistLiveData = MutableLiveData<List<@JvmSuppressWildcards Any>>()
    val moreFromTopArtistLiveData: MutableLiveData<List<@JvmSuppressWildcards Any>>
        get() = _moreFromTopArtistLiveData


    private val _topArtistLiveData = MutableLiveData<Artist>()
    val topArtistLiveData: MutableLiveData<Artist>
        get() = _topArtistLiveData


    private val _timeStampLiveData = MutableLiveData<String>()
    val timeStampLiveData: MutableLiveData<String>
        get() = _timeStampLiveData


    val listenAgainTitle = MutableLiveData<String>()

    val videosLiveData = MutableLiveData<List<@JvmSuppressWildcards Any>>()
    val songsLiveData = MutableLiveData<List<@JvmSuppressWildcards Any>>()
    val playlistsLiveData = MutableLiveData<List<@JvmSuppressWildcards Any>>()
    val recentSongsLiveData = MutableLiveData<List<@JvmSuppressWildcards Any>>()

    /** The device's songs, as songsLiveData holds them. */
    @Suppress("UNCHECKED_CAST")
    val songs get() = songsLiveData as MutableLiveData<List<Song>>

    /** The device's videos, as videosLiveData holds them. */
    @Suppress("UNCHECKED_CAST")
    val videos get() = videosLiveData as MutableLiveData<List<Video>>

    /** Songs picked on the songs tab; selection mode lasts while any are picked. */
    var isSelectionMode = false
    var selectionType: String? = null
    val selectedSongs = mutableListOf<Song>()
    var songsAdapter: RecyclerView.Adapter<*>? = null

    /** The albums and artists tabs read the same selection under their own names. */
    val albumsChanged get() = isSelectionMode
    val isDirty get() = isSelectionMode
    var pendingAdapter: RecyclerView.Adapter<*>?
        get() = songsAdapter
        set(value) {
            songsAdapter = value
        }
    var artistCloseAdHandler: RecyclerView.Adapter<*>?
        get() = songsAdapter
        set(value) {
            songsAdapter = value
        }

    fun resetAlbumsChanged() = clearSelection()
    fun resetState() = clearSelection()

    /** The device's songs grouped by album and by artist. */
    val albums = MutableLiveData<List<Album>>()
    val artists = MutableLiveData<List<Artist>>()

    /** The library tab's tiles read the sections under these names. */
    val musicList get() = songs
    val listenAgainList get() = listenAgainLiveData
    val moreFromArtistItems get() = moreFromTopArtistLiveData
    val selectedArtist get() = topArtistLiveData

    /** The albums and artists played most, and the song played most with more by its artist. */
    val topAlbums = MutableLiveData<List<Album>>()
    val topArtists = MutableLiveData<List<Artist>>()
    val topPlayedSong = MutableLiveData<Song?>()
    val moreSongs = MutableLiveData<List<Song>>()

    fun clearSelection() {
        selectedSongs.clear()
        isSelectionMode = false
        selectionType = null
    }

    private suspend fun fetchVideos() {
        videosLiveData.value = repositories.videoRepository.videos()
    }

    private suspend fun fetchSongs() {
        songsLiveData.value = repositories.songRepository.songs()
    }

    suspend fun fetchPlaylists() {
        playlistsLiveData.value = repositories.playlistRepository.playlists()
    }

    private suspend fun fetchRecentSongs() {
        recentSongsLiveData.value = recentPlayedSongs()
    }

    /** Re-reads the device's media: songs and videos, and the library tab's tiles. */
    fun refreshLibrary() {
        viewModelScope.launch {
            fetchSongs()
            albums.value = repositories.albumRepository.getAllAlbums()
            artists.value = repositories.artistRepository.getAllArtists()
            fetchVideos()
        }
        fetchHomeData()
    }

    /** Re-reads what reloadType names (after a sort order or the data changed); its lists redraw. */
    fun reload(reloadType: ReloadType) {
        viewModelScope.launch {
            when (reloadType) {
                ReloadType.Songs -> fetchSongs()
                ReloadType.Albums -> albums.value = repositories.albumRepository.getAllAlbums()
                ReloadType.Artists -> artists.value = repositories.artistRepository.getAllArtists()
                ReloadType.Playlists, ReloadType.Favorites -> fetchPlaylists()
                ReloadType.HomeData -> fetchHomeData()
                ReloadType.RecentSongs -> fetchRecentSongs()
            }
        }
    }

    fun reLoad(what: ReloadType) = reload(what)
    fun forceReload(reloadType: ReloadType) = reload(reloadType)

    /** The library tab's tiles. */
    private fun fetchHomeData() {
        fetchListenAgainList()
        fetchMoreFromTopArtist()
        viewModelScope.launch {
            topAlbums.value = repositories.albumsFromPlayCount(repositories.playCountDao.playCountAlbums())
                .filter { it.songs.isNotEmpty() }
            topArtists.value = repositories.artistsFromPlayCount(repositories.playCountDao.playCountArtists())
                .filter { it.allSongs.isNotEmpty() }
            val song = repositories.topPlayedSongs().firstOrNull()
            topPlayedSong.value = song
            moreSongs.value = if (song == null) emptyList()
            else repositories.songRepository.songs().filter { it.artistId == song.artistId && it.id != song.id }
        }
    }

    suspend fun recentPlayedSongs() = repositories.recentPlayedRepository.getRecentSongs()

    fun fetchListenAgainList() {
        // viewModelScope runs on the main dispatcher, which setting LiveData.value requires.
        viewModelScope.launch {

            val recentPlayedSongs = recentPlayedSongs()
            val albums = repositories.albumRepository.getAllAlbums()
            val artists = repositories.artistRepository.getAllArtists()
            val songs = repositories.songRepository.songs()
            val playedCountArtists = repositories.playCountDao.playCountArtists()
            val playedCountAlbums = repositories.playCountDao.playCountAlbums()
            val listenAgainListItems = ArrayList<Any>()

            if (recentPlayedSongs.isEmpty()) {
                if (albums.isNotEmpty()) {
                    // The list was checked non-empty, so maxByOrNull cannot return null here.
                    val album = albums.maxByOrNull { it.songs.size }!!
                    listenAgainListItems.add(album)
                }

                if (artists.isNotEmpty()) {
                    val maxSongsArtist = artists.maxByOrNull { it.countSongs() }!!
                    listenAgainListItems.add(maxSongsArtist)
                }

                if (songs.isNotEmpty()) {
                    // Only the first 8 songs are shuffled, so this reorders those 8 rather than
                    // sampling the whole library.
                    val allSongCopy = songs.take(8).toMutableList()
                    allSongCopy.shuffle()
                    listenAgainListItems.addAll(allSongCopy.toList())
                }

                listenAgainTitle.value = MyApp.appContext!!.resources.getString(R.string.quick_picks)
                _listenAgainLiveData.value = listenAgainListItems

            } else {
                listenAgainListItems.addAll(recentPlayedSongs.take(2))

                // Add the first played album that still has songs; drop play counts of empty ones
                for (album in repositories.albumsFromPlayCount(playedCountAlbums)) {
                    // Only the first album that still has songs is shown. Play-count rows for
                    // empty albums met before it are deleted, so they are not checked again next
                    // time.
                    if (album.songs.isNotEmpty()) {
                        listenAgainListItems.add(album)
                        break
                    } else {
                        for (playedCountAlbum in playedCountAlbums) {
                            if (playedCountAlbum.albumId == album.id) {
                                repositories.playCountDao.deleteAlbumInPlayCount(playedCountAlbum)
                            }
                        }
                    }
                }

                // Add the first played artist that still has songs; drop play counts of empty ones
                for (artist in repositories.artistsFromPlayCount(playedCountArtists)) {
                    // Same rule as for albums: one artist at most, and stale artist play counts
                    // are removed on the way.
                    if (artist.allSongs.isNotEmpty()) {
                        listenAgainListItems.add(artist)
                        break
                    } else {
                        for (playedCountArtist in playedCountArtists) {
                            if (playedCountArtist.artistId == artist.id) {
                                repositories.playCountDao.deleteArtistInPlayCount(playedCountArtist)
                            }
                        }
                    }
                }
                // Tops the list up to 20 items with the rest of the recent songs, skipping the two
                // already added. For example, 2 songs plus an album and an artist make 4, so up to
                // 16 more are taken.
                listenAgainListItems.addAll(
                    recentPlayedSongs.drop(2).take(20 - listenAgainListItems.size)
                )

                listenAgainTitle.value = MyApp.appContext!!.resources.getString(R.string.recently_played)
                _listenAgainLiveData.value = listenAgainListItems
            }
        }
    }


    fun fetchMoreFromTopArtist() {
        viewModelScope.launch {

            val moreFromTopArtistList = emptyList<Any>().toMutableList()
            val artists = repositories.artistRepository.getAllArtists()

            if (artists.isNotEmpty()) {
                val artist = artists.maxBy { it.countSongs() }
                val songs = artist.allSongs
                val albumsAndSongs = artist.albums + songs
                // Draws with replacement, so the 10 items can repeat the same album or song.
                repeat(10) {
                    moreFromTopArtistList.add(albumsAndSongs.random())
                }
                _topArtistLiveData.value = artist
                _moreFromTopArtistLiveData.value = moreFromTopArtistList.toList()
            } else {
                // With no artists the list is cleared, but topArtistLiveData keeps any earlier
                // value.
                _moreFromTopArtistLiveData.value = moreFromTopArtistList
            }
        }
    }
}
