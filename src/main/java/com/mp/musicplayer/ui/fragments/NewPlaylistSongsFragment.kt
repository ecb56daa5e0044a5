/*
 * Reads AppState.selectedPlaylist once and observes the database rows for that playlist. Each
 * emission maps the rows to file paths and keeps the songs of AppState.songs whose path is among
 * them. The result goes into the shared AppState.playlistSongs and to the adapter, and the empty
 * views are toggled. The songs therefore follow the order of AppState.songs, not the order of the
 * rows, and a row whose path matches no song there is not shown.
 */
package com.mp.musicplayer.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AlbumSongsController
import app.ui.handlers.NewPlaylistSongsListener
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R
import config.PreferenceStore
import state.AppState

/**
 * The songs of the playlist picked in the playlists tab (AppState.selectedPlaylist).
 */
class NewPlaylistSongsFragment : Fragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Created together with the fragment; onCreateView gives it a callback.
     */
    val adapter = AlbumSongsController()
    val adUnitId = "ca-app-pub-0000000000000000/0000000000"
    /**
     * Assigned in onCreateView, so reading it earlier throws.
     */
    lateinit var savevalue: PreferenceStore

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_artist_music_list, container, false)
        savevalue = PreferenceStore(requireContext())
        // Null when no playlist is selected; the title then shows no text.
        val playlist = AppState.selectedPlaylist.value
        view.findViewById<TextView>(R.id.titleText).text = playlist?.name
        view.findViewById<ImageView>(R.id.backButton).setOnClickListener {
            (activity as MainActivity?)?.logFirebaseEvent("newplaylistfragment_btnback")
            findNavController().navigateUp()
        }
        val empty = view.findViewById<View>(R.id.empty)
        val emptyText = view.findViewById<View>(R.id.txt_empty)
        adapter.callback = NewPlaylistSongsListener(this)
        view.findViewById<RecyclerView>(R.id.recyclerVeiw).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The label is needed because, inside apply, a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@NewPlaylistSongsFragment.adapter
        }
        // With no playlist selected, this observes playlist id -1.
        MusicDatabase.getInstance(requireContext()).playlistSongDao().observeByPlaylist(playlist?.id ?: -1)
            .observe(viewLifecycleOwner) { entries ->
                val paths = entries.map { it.songsPath }
                AppState.playlistSongs.clear()
                AppState.playlistSongs.addAll(AppState.songs.filter { it.path in paths })
                adapter.setSongs(requireContext(), AppState.playlistSongs)
                empty.visibility = if (AppState.playlistSongs.isEmpty()) View.VISIBLE else View.GONE
                // The text always follows the visibility of the empty view.
                emptyText.visibility = empty.visibility
            }
        // This container is always hidden on this screen.
        view.findViewById<View>(R.id.topbar_native_container).visibility = View.GONE
        return view
    }
}
