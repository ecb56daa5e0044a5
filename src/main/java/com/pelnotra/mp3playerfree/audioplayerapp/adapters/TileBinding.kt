/*
 * Extension functions that fill the shared tile binding: a title, a subtitle and a cover loaded
 * through Glide. The album and artist variants also set the cover's transitionName from the item
 * id, which links the cover to the next screen's shared-element transition.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.content.ContentUris
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import artist.ArtistImageModel
import com.bumptech.glide.Glide
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import databinding.AlbumHorizontalBinding
import imageloading.GlideManager
import playlist.PlaylistCoverModel

// A library tile's cover, title and subtitle for each kind of item; a missing cover shows the kind's placeholder.

private fun albumArt(albumId: Long) = ContentUris.withAppendedId("content://media/external/audio/albumart".toUri(), albumId)

/**
 * The subtitle is the artist name; the cover is the song's album art.
 */
fun AlbumHorizontalBinding.bindSong(activity: FragmentActivity, song: Song) {
    tvTitle.text = song.title
    tvSubtitle.text = song.artistName
    // The album art URI comes from the song's albumId, so songs from the same album show the same
    // cover.
    Glide.with(activity).load(albumArt(song.albumId)).placeholder(R.drawable.song_placeholder).into(ivAlbumCover)
}

/**
 * The album id serves both as the art URI suffix and as the transition name.
 */
fun AlbumHorizontalBinding.bindAlbum(activity: FragmentActivity, album: Album) {
    // info() is called once for each text field.
    tvTitle.text = album.info().albumName
    tvSubtitle.text = album.info().artistName
    // The album screen's cover takes this name, so the cover moves into it.
    ivAlbumCover.transitionName = album.id.toString()
    Glide.with(activity).load(albumArt(album.id)).placeholder(R.drawable.album_placeholder).into(ivAlbumCover)
}

fun AlbumHorizontalBinding.bindArtist(activity: FragmentActivity, artist: Artist) {
    tvTitle.text = artist.name()
    // Uses the artist cover view, not the album cover, and takes its transition name from the
    // artist id. The click handlers pass that same view on.
    ivArtistCover.transitionName = artist.id.toString()
    // The count serves as both the plural selector and the format argument, so 1 and 5 pick
    // different plural forms and show the number.
    tvSubtitle.text = activity.resources.getQuantityString(R.plurals.song_count, artist.songCount, artist.songCount)
    // Loads through the app's GlideManager from an ArtistImageModel, with artist-specific options
    // applied before the placeholder.
    GlideManager.with(activity).load(ArtistImageModel(artist)).artistImageOptions(artist)
        .placeholder(R.drawable.artist_placeholder).into(ivArtistCover)
}

/**
 * The subtitle counts the songs in the embedded list.
 */
fun AlbumHorizontalBinding.bindPlaylist(activity: FragmentActivity, playlist: PlaylistWithSongs) {
    tvTitle.text = playlist.playlistEntity.playlistName
    tvSubtitle.text = activity.resources.getQuantityString(R.plurals.song_count, playlist.songs.size, playlist.songs.size)
    // The cover comes from a PlaylistCoverModel built from the whole playlist, with the album
    // placeholder.
    Glide.with(activity).load(PlaylistCoverModel(playlist)).placeholder(R.drawable.album_placeholder).into(ivAlbumCover)
}
