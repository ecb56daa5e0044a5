package com.mp.musicplayer.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AlbumAdapter
import app.adapters.AlbumSongsController
import app.ui.handlers.AlbumItemClick
import app.ui.handlers.HiltLibraryFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R
import model.Album
import state.AppState

/**
 * Tab 4, the library: the albums of the device's songs; a tap opens the album's songs.
 */
class LibraryFragment : HiltLibraryFragment() {
    lateinit var albumAdapter: AlbumAdapter
    lateinit var albumSongsController: AlbumSongsController
    @JvmField var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_library_mp, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        albumSongsController = AlbumSongsController()
        val albums = AppState.songs.groupBy { it.albumName }.map { (name, songs) -> Album(name, songs.size) }
        val albumItemClick = AlbumItemClick(this)
        albumAdapter = AlbumAdapter(albums) { albumItemClick.invoke(it) }
        view.findViewById<RecyclerView>(R.id.albumsRecyclerView).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = albumAdapter
        }
        (activity as MainActivity?)?.logFirebaseEvent("libraryfragment_oncreate")
        return view
    }
}
