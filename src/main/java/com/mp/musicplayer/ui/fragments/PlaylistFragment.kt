/*
 * Wires a PlaylistAdapter through view binding, with PlaylistOptionsLambda as its row action, and
 * hands PlaylistClickListener to two views under modes 0 and 1. The observer of all playlists
 * mirrors each emission into playlists and into the adapter, redraws every row, and shows the
 * empty text when there are none. showNewPlaylistDialog reuses the rename layout, and its save,
 * clear and cancel buttons delegate to listeners that are given this fragment or the dialog.
 */
package com.mp.musicplayer.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.PlaylistAdapter
import app.databinding.FragmentPlaylistBinding
import app.dialogs.DismissDialogClickListener
import app.ui.handlers.PlaylistClickListener
import app.ui.handlers.PlaylistDialogClickListener
import app.ui.handlers.PlaylistOptionsLambda
import com.mp.musicplayer.room.MusicDatabase
import com.pelnotra.mp3playerfree.audioplayerapp.R
import model.Playlist

/**
 * Tab 2: the user's playlists; a tap opens the playlist's songs, the row's button its rename/delete sheet.
 */
class PlaylistFragment : Fragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Holds a copy of the latest database emission, so handlers that are given this fragment can
     * read it.
     */
    val playlists = ArrayList<Playlist>()
    /**
     * Assigned in onCreateView, so reading it earlier throws.
     */
    lateinit var binding: FragmentPlaylistBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPlaylistBinding.inflate(inflater, container, false)
        val adapter = PlaylistAdapter(PlaylistOptionsLambda(this))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // The integer picks the listener's action: 0 is used for the main container and 1 for the
        // create icon.
        binding.mainCon.setOnClickListener(PlaylistClickListener(this, 0))
        binding.iconCreate.setOnClickListener(PlaylistClickListener(this, 1))
        MusicDatabase.getInstance(requireContext()).playlistDao().observeAll().observe(viewLifecycleOwner) {
            playlists.clear()
            playlists.addAll(it)
            // The adapter receives the new list and then redraws every row, since no diff is
            // computed.
            adapter.playlists = it
            adapter.notifyDataSetChanged()
            binding.txtEmpty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        return binding.root
    }

    /** Asks for a name and creates a new, empty playlist. */
    fun showNewPlaylistDialog() {
        val dialog = Dialog(requireContext(), R.style.SheetDialog)
        dialog.setContentView(R.layout.dialog_rename)
        val txtName = dialog.findViewById<EditText>(R.id.txt_newname)
        dialog.findViewById<View>(R.id.btn_save).setOnClickListener(PlaylistDialogClickListener(this, txtName, dialog, 0))
        // This is the two-argument class from app.dialogs, not the imported app.ui.handlers one
        // used for saving.
        dialog.findViewById<View>(R.id.btn_clear).setOnClickListener(app.dialogs.PlaylistDialogClickListener(this, txtName))
        dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener(DismissDialogClickListener(dialog, 1))
        dialog.show()
    }
}
