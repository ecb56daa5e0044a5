package com.mp.musicplayer.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.ItemAdapter
import app.databinding.FragmentPlaylistBinding
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R
import model.Playlist
import state.AppState

/**
 * Tab 2: the user's playlists; a tap opens the playlist's songs.
 */
class PlaylistFragment : Fragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    val playlists = ArrayList<Playlist>()
    lateinit var binding: FragmentPlaylistBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPlaylistBinding.inflate(inflater, container, false)
        val adapter = ItemAdapter { index ->
            playlists.getOrNull(index)?.let {
                (activity as MainActivity?)?.logFirebaseEvent("playlistfragment_playlist")
                AppState.selectedPlaylist.value = it
                findNavController().navigate(R.id.newPlaylistSongsFragment)
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        MusicDatabase.getInstance(requireContext()).playlistDao().observeAll().observe(viewLifecycleOwner) {
            playlists.clear()
            playlists.addAll(it)
            adapter.setPlaylists(it)
            binding.txtEmpty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        return binding.root
    }
}
