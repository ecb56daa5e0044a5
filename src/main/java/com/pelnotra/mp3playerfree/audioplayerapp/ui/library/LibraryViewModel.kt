package com.pelnotra.mp3playerfree.audioplayerapp.ui.library

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.helper.Filter
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Video
import com.pelnotra.mp3playerfree.audioplayerapp.repository.Repositories
import com.pelnotra.mp3playerfree.audioplayerapp.repository.RoomRepository
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.SongEntity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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
        selectedItems.clear()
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
                ReloadType.Playlists -> fetchPlaylists()
                ReloadType.Favorites -> favoriteSongs.value = withContext(RoomRepository.databaseDispatcher) {
                    playlistDao.songsFromPlaylist(favoritePlaylist().playListId).map { it.toSong() }
                }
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

    // Playlists, favourites and recently added: MusicDatabase through the repositories. The
    // blocking calls (playlist look-ups, inserts) are made by their callers off the main thread.

    /** The repositories as the playlist screens and their coroutines use them. */
    val repository get() = repositories as Repositories
    private val playlistDao get() = repository.roomRepository.playlistDao

    /** The playlists with their songs; Room reads them again after every change. */
    val playlists = repository.roomRepository.playlistDao.observePlaylistsWithSongs()

    /** The songs of the Favorites playlist, as reload(ReloadType.Favorites) read them. */
    val favoriteSongs = MutableLiveData<List<Song>>()

    /** The device's songs, the latest added first (the recently added screen). */
    val recentlyPlayedLiveData = songs.map { list -> list.sortedByDescending { it.dateAdded } }
    val allSongs get() = songs

    /** Playlists picked on the playlist tab. */
    val selectedItems = mutableListOf<PlaylistWithSongs>()

    /** The list that shows the selection, under the names the playlist screens use. */
    var selectionAdapter by ::songsAdapter
    var playlistAdapter by ::songsAdapter
    var adapter by ::songsAdapter
    var filteredSongsAdapter by ::songsAdapter

    /** Where the selection was made ("playlist_songs": in a playlist), as the dialogs ask it. */
    val sourceScreen get() = selectionType
    val openedFrom get() = selectionType
    val currentFragment get() = selectionType
    val libSelectedTab get() = selectionType

    /** True while a filtered song list shows the songs; it ends with unregisterReceiver. */
    var isSongsFilteredList = false
    fun unregisterReceiver() {
        isSongsFilteredList = false
    }

    /** The song a menu was opened for. */
    var currentSelection: Song? = null
    var songInCtx by ::currentSelection
    var lastSelected by ::currentSelection
    var pendingSelection by ::currentSelection
    var selectedItem by ::currentSelection
    var selection by ::currentSelection

    fun resetSelection() = clearSelection()
    fun reset() = clearSelection()
    fun resetLibrary() = clearSelection()

    /** Re-reads the home tabs' lists: what type names, or with none the device's songs, albums and artists. */
    fun reloadViewPager(type: ReloadType? = null) =
        (if (type == null) listOf(ReloadType.Songs, ReloadType.Albums, ReloadType.Artists) else listOf(type)).forEach { reload(it) }
    fun refresh() = reload(ReloadType.Playlists)

    /**
     * Blocking; returns the Favorites playlist's id. The playlist tab and the players' hearts ask for it
     * at once from other threads, so one at a time looks it up and makes it when there is none yet.
     */
    fun createFavoritesPlaylist() = synchronized(Companion) {
        repository.playlist(FAVORITES).firstOrNull()?.playListId ?: repository.createPlaylist(PlaylistEntity(playlistName = FAVORITES))
    }

    /** The Favorites playlist, made when there is none yet. Blocking. */
    fun favoritePlaylist() = PlaylistEntity(createFavoritesPlaylist(), FAVORITES)

    /** Blocking. */
    fun isFavoriteSong(songId: Long) = playlistDao.isSongExistsInPlaylist(favoritePlaylist().playListId, songId).isNotEmpty()

    // The player's and the song menu's favourite toggles (blocking, like the calls above).
    fun getFavoritesPlaylist() = favoritePlaylist()
    fun getFavoritePlaylist() = favoritePlaylist()
    fun getPlaylistEntity() = favoritePlaylist()
    fun isSongFavorite(songId: Long) = isFavoriteSong(songId)
    fun isFavorite(songId: Long) = isFavoriteSong(songId)
    fun addSongs(songs: List<SongEntity>) = insertSongs(songs)
    fun addToPlaylist(songs: List<SongEntity>) = insertSongs(songs)
    fun insertSong(song: SongEntity) = insertSongs(listOf(song))
    fun removeSong(song: SongEntity) = removeSongFromPlaylist(song)
    fun removeFromPlaylist(song: SongEntity) = removeSongFromPlaylist(song)

    /** Adds the songs to their playlists (playlistCreatorId). Blocking. */
    fun insertSongs(songs: List<SongEntity>) = playlistDao.insertSongs(songs)

    /** The add-songs screen's songs join their playlist, after the database work asked before. */
    fun addSongsToPlaylist(songs: List<SongEntity>) = viewModelScope.launch(RoomRepository.databaseDispatcher) { insertSongs(songs) }

    /** Blocking. */
    fun removeSongFromPlaylist(song: SongEntity) = playlistDao.deleteSongFromPlaylist(song.playlistCreatorId, song.id)

    /** Adds the songs to the playlist called name, which is made when there is none. */
    fun addSongsToPlaylist(context: Context, name: String, songs: List<Song>, onDone: () -> Unit) =
        viewModelScope.launch(RoomRepository.databaseDispatcher) { addToPlaylistCoroutine(this@LibraryViewModel, name, songs, context, onDone) }

    fun createPlaylistWithSongs(context: Context, name: String, songs: List<Any>) =
        addSongsToPlaylist(context, name, songs.filterIsInstance<Song>()) {}

    fun renamePlaylist(playlistId: Long, playlistName: String) =
        viewModelScope.launch(RoomRepository.databaseDispatcher) { playlistDao.renamePlaylist(playlistId, playlistName) }

    /** The playlist's songs become these, in this order (the playlist edit screen's list; empty when all were removed). */
    fun saveEditedSongs(playlistId: Long, songs: List<SongEntity>, onDone: () -> Unit) {
        val edited = songs.toList()
        viewModelScope.launch {
            withContext(RoomRepository.databaseDispatcher) {
                playlistDao.deletePlaylistSongs(playlistId)
                playlistDao.insertSongs(edited.map { it.copy(songPrimaryKey = 0) })
            }
            onDone()
        }
    }

    /** The songs leave their playlists; then onDone. */
    fun deleteSongsInPlaylist(songs: List<SongEntity>, onDone: () -> Unit) =
        viewModelScope.launch { deleteSongsInPlaylistCoroutine(this@LibraryViewModel, songs, onDone) }
    fun removeSongs(songs: List<SongEntity>, onDone: () -> Unit = {}) = deleteSongsInPlaylist(songs, onDone)

    /** Songs deleted from the device leave every playlist; then onDone. */
    fun deleteSongsFromSongsTable(songs: List<Song>, onDone: () -> Unit) =
        viewModelScope.launch { deleteSongsFromSongsTableCoroutine(this@LibraryViewModel, songs, onDone) }

    fun deletePlaylistFromPlaylistTable(playlist: List<PlaylistEntity>) =
        viewModelScope.launch(RoomRepository.databaseDispatcher) { deleteRoomPlaylistCoroutine(this@LibraryViewModel, playlist) }

    fun deleteSongsFromPlaylistTableByForeignKey(playlists: List<PlaylistEntity>) =
        viewModelScope.launch(RoomRepository.databaseDispatcher) { deleteSongsFromPlaylistCoroutine(this@LibraryViewModel, playlists) }

    /** The library search's results: songs, artists, albums and playlists; none for an empty query. */
    val searchResults = MutableLiveData<List<Any>>()

    fun searchLibrary(query: String, filter: Filter) = viewModelScope.launch {
        searchResults.value = if (query.isEmpty()) emptyList() else repository.searchAll(query, filter)
    }

    companion object {
        /** The name of the playlist that holds the favourite songs. */
        const val FAVORITES = "Favorites"
    }
}
