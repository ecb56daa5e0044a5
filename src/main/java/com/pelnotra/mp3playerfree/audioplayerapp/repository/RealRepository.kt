/*
 * Builds the lists the screens show from two kinds of source. Songs and videos come from the media
 * store repositories. Albums are the current songs grouped by album id, and artists are those
 * albums grouped again by artist, each re-sorted on every call by a key read from shared
 * preferences. Playlists, history and play counts are read through roomRepository's DAOs on
 * RoomRepository.databaseDispatcher, so they queue behind the screens' database writes. searchAll
 * and the play-count mappers call back into the album and artist lists, so each of those calls
 * reads the media store afresh.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import android.content.Context
import com.pelnotra.mp3playerfree.audioplayerapp.helper.Filter
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.db.MusicDatabase
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.AlbumPlayCountEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.ArtistPlayCountEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.SongEntity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.RepoDependency
import java.text.Collator
import kotlinx.coroutines.withContext
import xc.SharedPrefUtils

/** The app's repositories under the name the playlist screens use. */
typealias Repositories = RealRepository

/**
 * The app's repositories: media from the media store; albums and artists are its songs grouped, in
 * the orders SortAlbumDialog and SortArtistDialog stored. Playlists, history and play counts live
 * in MusicDatabase (roomRepository).
 */
class RealRepository(context: Context) : RepoDependency {
    /**
     * Read on each getAllAlbums and getAllArtists call, so a new sort order shows on the next load
     * without rebuilding this object.
     */
    private val prefs = SharedPrefUtils.getInstance(context).sharedPreferences

    override val songRepository = RealSongRepository(context)
    override val videoRepository = VideoRepositoryImpl(context)
    override val albumRepository = object : RepoDependency.AlbumRepository {
        override suspend fun getAllAlbums(): List<Album> {
            // groupBy keeps the order in which each album's first song appears, so albums start in
            // the song sort order, and that is the order the else branch returns for an unknown
            // key.
            val albums = songRepository.songs().groupBy { it.albumId }.map { (id, songs) -> Album(id, songs) }
            val collator = Collator.getInstance()
            // Exact string match: a stored key with other spacing or case falls to else. sortedBy
            // is stable, so albums of 3, 1 and 3 songs under "numsongs ASC" come out 1, 3, 3, with
            // the two 3s in their grouped order.
            return when (prefs.getString("album_sort_order", "album_key ASC")) {
                "album_key ASC" -> albums.sortedWith(AlbumsCollatorComparator1(collator))
                "album_key DESC" -> albums.sortedWith(AlbumsCollatorComparator2(collator))
                "artist_key ASC" -> albums.sortedWith(AlbumsCollatorComparator3(collator))
                "numsongs ASC" -> albums.sortedBy { it.songs.size }
                "numsongs DESC" -> albums.sortedByDescending { it.songs.size }
                "year ASC" -> albums.sortedBy { it.info().year }
                "year DESC" -> albums.sortedByDescending { it.info().year }
                else -> albums
            }
        }
    }
    override val artistRepository = object : RepoDependency.ArtistRepository {
        override suspend fun getAllArtists(): List<Artist> {
            // Built from the already sorted album list, so each artist's albums keep the album
            // sort order; albums are grouped by the artistId of their firstSong.
            val artists = albumRepository.getAllAlbums().groupBy { it.firstSong.artistId }.map { (id, albums) -> Artist(albums, false, id) }
            val collator = Collator.getInstance()
            return when (prefs.getString("artist_sort_order", "artist_key ASC")) {
                "artist_key ASC" -> artists.sortedWith(ArtistsCollatorComparator1(collator))
                "artist_key DESC" -> artists.sortedWith(ArtistsCollatorComparator2(collator))
                else -> artists
            }
        }
    }
    val roomRepository = RoomRepository(MusicDatabase.getInstance(context))
    override val playlistRepository = object : RepoDependency.PlaylistRepository {
        override suspend fun playlists() = withContext(RoomRepository.databaseDispatcher) { roomRepository.playlistDao.playlistsWithSongs() }
    }

    /** The played songs, the latest first. */
    override val recentPlayedRepository = object : RepoDependency.RecentPlayedRepository {
        override suspend fun getRecentSongs() = withContext(RoomRepository.databaseDispatcher) { roomRepository.historyDao.historySongs().map { it.toSong() } }
    }
    /**
     * Kotlin runs property initializers top to bottom, so this line must stay below
     * roomRepository's initializer or it would read an uninitialized field.
     */
    override val playCountDao = roomRepository.playCountDao

    /**
     * Songs in playCountSongs' order, most played first; each PlayCountEntity becomes a Song
     * through toSong.
     */
    override suspend fun topPlayedSongs() = withContext(RoomRepository.databaseDispatcher) { roomRepository.playCountDao.playCountSongs().map { it.toSong() } }

    /** The playlists named exactly name; blocking. */
    fun playlist(name: String) = roomRepository.playlistDao.playlist(name)

    /** Blocking; returns the new playlist's id. */
    fun createPlaylist(playlistEntity: PlaylistEntity) = roomRepository.playlistDao.createPlaylist(playlistEntity)

    /** Songs gone from the device leave every playlist; then onDone runs on the caller's thread. */
    suspend fun deleteSongs(songs: List<Song>, onDone: () -> Unit) {
        // Rows leave one song at a time on the database dispatcher; the action on the next line
        // starts only after withContext has returned, so it runs once every row is gone.
        withContext(RoomRepository.databaseDispatcher) { songs.forEach { roomRepository.playlistDao.deleteSongFromAllPlaylists(it.id) } }
        deleteSongsFromSongsTableAction(DeleteSongsFromSongsTableAction(onDone))
    }

    /** The songs leave their playlists (playlistCreatorId); then onDone runs on the caller's thread. */
    suspend fun deleteSongsInPlaylist(songs: List<SongEntity>, onDone: () -> Unit) {
        withContext(RoomRepository.databaseDispatcher) { songs.forEach { roomRepository.playlistDao.deleteSongFromPlaylist(it.playlistCreatorId, it.id) } }
        DeleteSongsInPlaylistAction(onDone).invoke()
    }

    /** The songs, artists, albums and playlists (those filter names) whose names hold query, case aside. */
    suspend fun searchAll(query: String, filter: Filter): List<Any> {
        val results = ArrayList<Any>()
        // NO_FILTER turns on all four branches; results are appended songs, then artists, then
        // albums, then playlists, and an empty query matches every name.
        val all = filter == Filter.NO_FILTER
        if (all || filter == Filter.SONGS) results.addAll(songRepository.songs().filter { it.title.contains(query, true) })
        // Artists and albums are rebuilt from the media store here, so a NO_FILTER search queries
        // it three times: once for songs and once each through getAllArtists and getAllAlbums.
        if (all || filter == Filter.ARTISTS) results.addAll(artistRepository.getAllArtists().filter { it.getArtistName().contains(query, true) })
        if (all || filter == Filter.ALBUMS) results.addAll(albumRepository.getAllAlbums().filter { it.info().albumName.contains(query, true) })
        // Only PlaylistWithSongs entries are searched; any other element type returned by
        // playlists() is dropped.
        if (all || filter == Filter.PLAYLISTS) results.addAll(
            playlistRepository.playlists().filterIsInstance<PlaylistWithSongs>().filter { it.playlistEntity.playlistName.contains(query, true) }
        )
        return results
    }

    override suspend fun albumsFromPlayCount(playCounts: List<AlbumPlayCountEntity>): List<Album> {
        val albums = albumRepository.getAllAlbums().associateBy { it.id }
        // Keeps playCounts' order and length; a counted album no longer on the device still
        // appears, as an Album with that id and no songs. Example: counts for albums 7 then 2,
        // with only 2 on the device, give an empty Album(7) and then album 2.
        return playCounts.map { albums[it.albumId] ?: Album(it.albumId, emptyList()) }
    }

    override suspend fun artistsFromPlayCount(playCounts: List<ArtistPlayCountEntity>): List<Artist> {
        val artists = artistRepository.getAllArtists().associateBy { it.id }
        // Same mapping for artists: the count order is kept, and an artist with no albums left on
        // the device becomes an Artist with that id and an empty album list.
        return playCounts.map { artists[it.artistId] ?: Artist(emptyList(), false, it.artistId) }
    }
}
