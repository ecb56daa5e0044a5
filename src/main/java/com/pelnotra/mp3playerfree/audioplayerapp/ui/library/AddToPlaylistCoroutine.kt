/*
 * Adds songs to a playlist found by name, creating that playlist first if no row matches. In both
 * cases it then reloads the playlists, shows a confirmation snackbar and calls onDone. Database
 * calls run on the caller's dispatcher, and only the reload, snackbar and callback switch to the
 * main thread.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library

import android.content.Context
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.repository.Repositories
import com.pelnotra.mp3playerfree.audioplayerapp.repository.RoomRepository
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity
import util.mapToPlaylistEntityFromSong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import snackbar.CustomSnackbar

suspend fun addToPlaylistCoroutine(
    model: LibraryViewModel,
    name: String,
    songs: List<Song>,
    context: Context,
    onDone: () -> Unit
) {
    // The DAO returns a list, and when several playlists share the name only the first one
    // receives the songs.
    val playlists = model.repository.roomRepository.playlistDao.playlist(name)
    // The count picks the message wording: 1 uses x_song_added_to_playlist and 3 uses
    // x_songs_added_to_playlist, each with the count as its argument.
    val requestQty = songs.size
    val songsCopy = songs.toList()
    // An existing playlist with this name gets the songs added; otherwise a new one is created
    if (playlists.isNotEmpty()) {
        playlists.firstOrNull()?.let { playlistEntity ->
            val mappedSongs = songs.map { song -> song.mapToPlaylistEntityFromSong(playlistEntity.playListId) }
            model.insertSongs(mappedSongs)
        }
        // This block runs only after insertSongs has returned, so the forced reload is requested
        // after the inserts were issued.
        withContext(Dispatchers.Main) {
            model.forceReload(ReloadType.Playlists)
            val snackbar = CustomSnackbar(context)
            snackbar.setup()
            val message = if (requestQty == 1) context.resources.getString(R.string.x_song_added_to_playlist, requestQty) else context.resources.getString(R.string.x_songs_added_to_playlist, requestQty)
            snackbar.message = message
            snackbar.build()
            snackbar.duration = 0
            snackbar.show()
            // onDone runs on the main thread after the snackbar is shown.
            onDone()
        }
    } else {
        val playlistEntity = PlaylistEntity(playlistName = name)
        // The id returned by the insert is used as the playlist id of every mapped song; with an
        // empty song list the playlist is still created.
        val insertId = model.repository.roomRepository.playlistDao.createPlaylist(playlistEntity)
        val mappedSongs = songsCopy.map { song -> song.mapToPlaylistEntityFromSong(insertId) }
        model.insertSongs(mappedSongs)
        withContext(Dispatchers.Main) {
            model.forceReload(ReloadType.Playlists)
            val snackbar = CustomSnackbar(context)
            snackbar.setup()
            snackbar.message = context.resources.getString(R.string.playlist_created_successfully)
            snackbar.build()
            snackbar.duration = 0
            snackbar.show()
            onDone()
        }
    }
}
