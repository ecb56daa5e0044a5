/*
 * Builds three lists when the view is made. Albums are grouped by album name and folders by parent
 * directory, both in order of first appearance in AppState.songs, and nothing here rebuilds them
 * if AppState.songs changes later. A further horizontal row shows librarySongs. onViewCreated
 * observes the database's song table, copies each non-empty result into the shared
 * AppState.librarySongs, and then runs refreshLibraryMenu off the main thread to update that row.
 */
package com.mp.musicplayer.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AlbumAdapter
import app.adapters.SongListAdapter
import app.ui.handlers.AlbumItemClick
import app.ui.handlers.HiltLibraryFragment
import app.ui.handlers.LibraryItemClickListener
import app.ui.handlers.refreshLibraryMenu
import com.google.firebase.analytics.FirebaseAnalytics
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.Album
import state.AppState
import java.io.File

/**
 * Tab 4, the library: the songs played last, the albums and the folders of the device's songs; a tap on a
 * song plays it, on an album or a folder opens its songs.
 */
class LibraryFragment : HiltLibraryFragment() {
    /** The songs played last; refreshLibraryMenu fills it from AppState.librarySongs. */
    lateinit var albumAdapter: SongListAdapter
    /**
     * Holds one Album per distinct album name, with that album's song count.
     */
    lateinit var albumListAdapter: AlbumAdapter
    lateinit var folderAdapter: AlbumAdapter
    /**
     * Set in onCreateView, so it is null before then.
     */
    @JvmField var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_library_mp, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        // The listener is attached before the list shows any row.
        albumAdapter = SongListAdapter().also { it.listener = LibraryItemClickListener(this) }
        view.findViewById<RecyclerView>(R.id.recentRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = albumAdapter
        }
        // groupBy keeps the order in which each album name first appears.
        val albums = AppState.songs.groupBy { it.albumName }.map { (name, songs) -> Album(name, songs.size) }
        val albumItemClick = AlbumItemClick(this)
        albumListAdapter = AlbumAdapter(albums) { albumItemClick.invoke(it) }
        view.findViewById<RecyclerView>(R.id.albumsRecyclerView).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = albumListAdapter
        }
        // Each folder by its name, with a song path in it; a folder named like one before it shows its path.
        val folderSongPaths = LinkedHashMap<String, String>()
        // A path with no directory part has a null parent and falls into the "" group. For
        // /a/Music/x and /b/Music/y, the first folder is shown as "Music", and the second keeps
        // its full path "/b/Music" because "Music" is already taken.
        val folders = AppState.songs.groupBy { File(it.path).parent ?: "" }.map { (folder, songs) ->
            val name = File(folder).name.let { if (folderSongPaths.containsKey(it)) folder else it }
            // groupBy never yields an empty group, so songs[0] always exists. The stored path is
            // that folder's first song.
            folderSongPaths[name] = songs[0].path
            Album(name, songs.size)
        }
        // The tapped name is the key used to look up that folder's song path.
        folderAdapter = AlbumAdapter(folders) { name ->
            AppState.folderTitle.value = name
            AppState.currentPath.value = folderSongPaths[name]
            findNavController().navigate(R.id.foldersSongsFragment)
        }
        view.findViewById<RecyclerView>(R.id.foldersRecyclerView).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = folderAdapter
        }
        (activity as MainActivity?)?.logFirebaseEvent("libraryfragment_oncreate")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Because the observer uses viewLifecycleOwner, it stops when the view is destroyed.
        MusicDatabase.getInstance(requireContext()).musicDao().getAll().observe(viewLifecycleOwner) { songs ->
            // An empty list leaves the songs shown as they are.
            if (songs.isNotEmpty()) {
                // Clear and then add replaces the shared list in place, rather than swapping in a
                // new object.
                AppState.librarySongs.clear()
                AppState.librarySongs.addAll(songs)
                // Launched on the IO dispatcher so that the main thread does not run it.
                CoroutineScope(Dispatchers.IO).launch { refreshLibraryMenu() }
            }
        }
    }
}
