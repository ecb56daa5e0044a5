package state

import androidx.lifecycle.MutableLiveData
import model.Artist
import model.Playlist
import model.SongModel

/**
 * The songs the app shows, shared by every screen: filled by MainActivity from the device's media.
 */
object AppState {
    /**
     * For Java callers that expect a singleton instance field.
     */
    @JvmField val instance: AppState = this

    /** Every song on the device, in the order the user sorted them. */
    @JvmField val songs = ArrayList<SongModel>()
    /**
     * The aliases are one list, not copies: a change through any name shows under all of them.
     */
    @JvmField val allSongs = songs
    @JvmField val defaultItems = songs
    @JvmField val defaultSongs = songs
    /** The songs being played, in order: the list a song was tapped in (empty, the service takes all songs). */
    @JvmField val queueList = ArrayList<SongModel>()
    /**
     * Four names, one queue list.
     */
    @JvmField val playQueue = queueList
    @JvmField val songList = queueList
    @JvmField val SONGS_LIST = queueList

    /**
     * favorites, its three aliases and currentSongs are all the same list.
     */
    @JvmField val favorites = ArrayList<SongModel>()
    @JvmField val favouriteSongs = favorites
    @JvmField val favoriteSongs = favorites
    @JvmField val favourites = favorites
    /** The favourites tab's list, which its song sheet redraws after a delete or rename. */
    @JvmField val currentSongs = favorites
    /** Songs played lately, newest first. */
    @JvmField val recentSongs = ArrayList<SongModel>()
    @JvmField val recentItems = recentSongs
    /** The songs played last, as the database keeps them, for the library tab. */
    @JvmField val librarySongs = ArrayList<SongModel>()
    @JvmField val albumSongs = ArrayList<SongModel>()
    /** The artists of the device's songs, with their song counts. */
    @JvmField val artists = ArrayList<Artist>()
    @JvmField val artistSongs = ArrayList<SongModel>()
    /**
     * The same list as artistSongs.
     */
    @JvmField val artistPlaylist = artistSongs
    @JvmField val playlistSongs = ArrayList<SongModel>()

    /** The list that the search box filters: songs, artists or playlists. */
    @JvmField val currentList = ArrayList<Any>()
    @JvmField val searchList = currentList
    @JvmField val searchItems = currentList
    /**
     * The queue list itself, seen as ArrayList<Any>. The cast copies nothing, so a change through
     * searchSongs changes the queue.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField val searchSongs = queueList as ArrayList<Any>
    /** Which list the search covers: 0 all songs, 1 recent, 3 favourites. */
    @JvmField val currentFilter = MutableLiveData(0)

    @JvmField val currentTab = MutableLiveData(0)
    /**
     * The same LiveData as currentTab, so observers of either see every change.
     */
    @JvmField val tabSelection = currentTab
    @JvmField val currentPlaylist = MutableLiveData<Playlist>()
    /**
     * The same LiveData as currentPlaylist.
     */
    @JvmField val selectedPlaylist = currentPlaylist
    @JvmField val refreshEvent = MutableLiveData<Int>()
    @JvmField val selectedAlbum = MutableLiveData<String?>()
    @JvmField val selectedArtist = MutableLiveData<String?>()
    /**
     * These are the selectedArtist and selectedAlbum LiveData themselves, not copies.
     */
    @JvmField val artistTitle = selectedArtist
    @JvmField val albumTitle = selectedAlbum
    /** The playing song's path and the folder it lies in, for the folder's song list. */
    @JvmField val currentPath = MutableLiveData<String>()
    @JvmField val folderTitle = MutableLiveData<String>()
    @JvmField val songsListEmpty = MutableLiveData(false)
    @JvmField val isLoading = MutableLiveData(false)
    /** The title and file of the song renamed last; renameFlag is false while the rename is being stored. */
    @JvmField val renamedTitle = MutableLiveData<String>()
    @JvmField val renamedUri = MutableLiveData<android.net.Uri>()
    @JvmField val renameFlag = MutableLiveData(false)
    @JvmField val playerEvent = MutableLiveData<Int>()
    @JvmField val refreshTrigger = MutableLiveData<Boolean>()
    @JvmField val currentPage = MutableLiveData(0)
    /**
     * The same LiveData as currentPage.
     */
    @JvmField val selectedPage = currentPage

    /** A time in milliseconds as minutes and seconds, for example 03:25. */
    @JvmStatic
    fun getTimeFormat(millis: Number): String {
        // Integer division drops the remainder: 205 999 ms is 205 s, shown as 03:25. An hour or
        // more keeps counting minutes, for example 3 720 000 ms is 62:00.
        val seconds = millis.toLong() / 1000
        // Locale.US keeps ASCII digits whatever the device's language.
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
