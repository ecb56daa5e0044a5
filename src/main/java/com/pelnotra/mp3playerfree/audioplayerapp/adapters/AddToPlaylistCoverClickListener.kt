/*
 * On a tap, forwards the playlist this row was bound with, together with the row's cover image
 * view, to the add-to-playlist adapter's listener.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import databinding.ArtistItemBinding

class AddToPlaylistCoverClickListener(val adapter: AddToPlaylistAdapter, private val playlist: PlaylistWithSongs, private val binding: ArtistItemBinding): Function1<View, Unit>{
    override fun invoke(view: View){
        adapter.listener.onPlaylistClick(playlist, binding.ivCover)
    }
}
