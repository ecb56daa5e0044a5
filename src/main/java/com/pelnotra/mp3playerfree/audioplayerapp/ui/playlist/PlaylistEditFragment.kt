/*
 * This fragment lets the user rename a playlist and reorder or remove its songs. onCreateView
 * inflates the layout and builds the binding. onViewCreated reads the "extra_playlist" argument,
 * fills the name views, loads the cover, wires the song adapter with touch handling and fills it
 * in the stored sort order. The tick button renames the playlist, saves edited songs through
 * LibraryViewModel and navigates up, while the cross button only navigates up. Both view models
 * are activity-scoped, so their state, including editedSongs, outlives this fragment until
 * onDestroyView clears it.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.support.v4.media.FragmentPlaylistEditBinding
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.EditPlaylistSongsAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.enableEdgeToEdge
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import i0.SortUtils
import ic.ClickHelper
import im.hide
import im.show
import jk.navCtrl
import covers.PlaylistCoverModel
import pc.AnalyticsLogger
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import xc.SharedPrefUtils

class PlaylistEditFragment : BaseFragment() {

    companion object {
        const val defaultPosition = 0
    }

    private val libraryViewModel: LibraryViewModel by activityViewModels()
    private val playlistDetailsViewModel: PlaylistDetailsViewModel by activityViewModels()
    /**
     * Set in onCreateView and nulled in onDestroyView, so it must only be dereferenced while the
     * view exists.
     */
    private var binding: FragmentPlaylistEditBinding? = null
    /**
     * Assigned only in the MainActivity branch of onViewCreated, and it must be set before
     * onPause, the tick click or tickToSortSongs read it.
     */
    private lateinit var editPlaylistSongsAdapter: EditPlaylistSongsAdapter
    /**
     * Stays null until onViewCreated reads it from the fragment arguments.
     */
    private var playlist: PlaylistWithSongs? = null
    /**
     * Lazy, so the preferences are first fetched when tickToSortSongs reads the sort order.
     */
    val sharedPrefUtils: SharedPrefUtils by lazy { getPrefUtils() }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_playlist_edit, container, false)

        // Every child view is required; a missing one fails with its resource name
        fun requireChild(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val etPlaylistName = requireChild(R.id.etPlaylistName) as TextInputEditText
        val ivCrossButton = requireChild(R.id.ivCrossButton) as ImageView
        val ivPlaylistCover = requireChild(R.id.ivPlaylistCover) as ImageFilterView
        val ivTickButton = requireChild(R.id.ivTickButton) as ImageView
        val rvPlaylistSongs = requireChild(R.id.rvPlaylistSongs) as RecyclerView
        val toolbar = requireChild(R.id.toolbar) as ConstraintLayout
        val tvPlaylistName = requireChild(R.id.tvPlaylistName) as TextView
        binding = FragmentPlaylistEditBinding(
            view as ConstraintLayout,
            etPlaylistName,
            ivCrossButton,
            ivPlaylistCover,
            ivTickButton,
            rvPlaylistSongs,
            toolbar,
            tvPlaylistName,
            5
        )
        AnalyticsLogger.logEvent("playlist edit frag on create view")
        AnalyticsLogger.logScreen("playlist edit fragment")
        return binding!!.root
    }

    override fun onDestroyView() {
        // editedSongs lives in an activity-scoped view model, so clearing it here keeps the next
        // edit session from starting with this one's changes. The playlists reload then lets list
        // screens show the new name and order.
        playlistDetailsViewModel.editedSongs.clear()
        libraryViewModel.reload(ReloadType.Playlists)
        super.onDestroyView()
        // Cleared after super so the fragment holds no views once they are destroyed.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        val newPlaylist = playlist?.playlistEntity
        // Runs on every pause, including when navigating away after tick or cross. It requires the
        // playlist argument to have been read, because of the non-null assertion.
        editPlaylistSongsAdapter.savePlaylist(newPlaylist!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the "extra_playlist" key is read, and every later use of playlist depends on it.
        playlist = arguments?.getParcelable("extra_playlist")
        val currentBinding = binding!!
        (currentBinding.toolbar as ConstraintLayout).post { currentBinding.toolbar.enableEdgeToEdge() }

        val etPlaylistName = currentBinding.etPlaylistName as TextInputEditText
        etPlaylistName.setText(playlist?.playlistEntity?.playlistName)

        val tvPlaylistName = currentBinding.tvPlaylistName as TextView
        tvPlaylistName.text = playlist?.playlistEntity?.playlistName

        // Only an exact, case-sensitive match on "Favorites" shows the name as read-only text.
        // Every other playlist gets the editable field.
        if (playlist?.playlistEntity?.playlistName == "Favorites") {
            tvPlaylistName.show()
            etPlaylistName.hide()

        } else {
            tvPlaylistName.hide()
            etPlaylistName.show()
        }
        // The cover loads only when the host is MainActivity. The placeholder drawable shows until
        // Glide finishes loading PlaylistCoverModel.
        activity?.let {
            if (it !is MainActivity)
                return@let
            Glide.with(it)
                .load(PlaylistCoverModel(playlist!!))
                .placeholder(R.drawable.playlist_placeholder)
                .centerCrop()
                .into(currentBinding.ivPlaylistCover as ImageFilterView)
        }

        activity?.let {
            if (it !is MainActivity)
                return@let

            val rvPlaylistSongs = currentBinding.rvPlaylistSongs as RecyclerView
            FastScrollerBuilder(rvPlaylistSongs).build()
            // The adapter receives the playlist entity and the shared view model, through which
            // the tick handler later reads editedSongs.
            editPlaylistSongsAdapter =
                EditPlaylistSongsAdapter(
                    playlist?.playlistEntity!!,
                    it,
                    playlistDetailsViewModel
                )
            rvPlaylistSongs.layoutManager = LinearLayoutManager(it)
            rvPlaylistSongs.adapter = editPlaylistSongsAdapter
            // Attaching the adapter's ItemTouchHelper enables the touch gestures that edit the
            // list.
            editPlaylistSongsAdapter.itemTouchHelper.attachToRecyclerView(rvPlaylistSongs)

            // Each stored song is converted with toSong into a new mutable list, which is then
            // sorted into the adapter.
            tickToSortSongs(playlist?.songs?.map { song -> song.toSong() }?.toMutableList() as MutableList<Song>)
        }


        val ivTickButton = currentBinding.ivTickButton as ImageView
        ClickHelper.setSafeClickListener(ivTickButton, "playlist_edit_frag_tick_btn") {
            // An empty field skips the rename, but the song save and navigation below still run.
            if (!etPlaylistName.text.isNullOrEmpty()) {
                libraryViewModel.renamePlaylist(
                    playlistId = playlist?.playlistEntity?.playListId!!,
                    playlistName = etPlaylistName.text?.trim().toString()
                )
            }
            // Reordered songs are written only when something was edited or every song removed.
            // Navigation back happens either way.
            if (playlistDetailsViewModel.editedSongs.isNotEmpty() || editPlaylistSongsAdapter.songs.isEmpty()) {
                // The completion callback is empty, and navigateUp follows without using it.
                libraryViewModel.saveEditedSongs(playlist?.playlistEntity?.playListId!!, playlistDetailsViewModel.editedSongs) {}
            }
            navCtrl()?.navigateUp()
        }

        val ivCrossButton = currentBinding.ivCrossButton as ImageView
        ClickHelper.setSafeClickListener(ivCrossButton, "playlist_edit_frag_cross_btn") {
            navCtrl()?.navigateUp()
        }
    }

    /**
     * The stored "playlist_song_sort_order" picks the order, and a missing value defaults to
     * "custom ASC", which keeps the playlist's own order. For example, songs A, B, C under "custom
     * DESC" become C, B, A, and any unrecognised value falls through to sort code 10. An empty
     * list returns early and leaves the adapter untouched.
     */
    private fun tickToSortSongs(songs: MutableList<Song>) {
        if (songs.isEmpty()) {
            return
        }
        var sortedSongs: List<Song> = songs

        sortedSongs = when (
            sharedPrefUtils.prefs.getString(
                "playlist_song_sort_order",
                "custom ASC"
            ).toString()
        ) {
            "custom ASC" -> sortedSongs
            "custom DESC" -> sortedSongs.reversed()
            "title ASC" -> SortUtils.sortSongs(3, sortedSongs)
            "title DESC" -> SortUtils.sortSongs(11, sortedSongs)
            "artist ASC" -> SortUtils.sortSongs(4, sortedSongs)
            "artist DESC" -> SortUtils.sortSongs(12, sortedSongs)
            "album ASC" -> SortUtils.sortSongs(5, sortedSongs)
            "album DESC" -> SortUtils.sortSongs(13, sortedSongs)
            "year ASC" -> SortUtils.sortSongs(6, sortedSongs)
            "year DESC" -> SortUtils.sortSongs(14, sortedSongs)
            "last_modified ASC" -> SortUtils.sortSongs(7, sortedSongs)
            "last_modified DESC" -> SortUtils.sortSongs(15, sortedSongs)
            "duration ASC" -> SortUtils.sortSongs(8, sortedSongs)
            "duration DESC" -> SortUtils.sortSongs(16, sortedSongs)
            "composer ASC" -> SortUtils.sortSongs(9, sortedSongs)
            "composer DESC" -> SortUtils.sortSongs(17, sortedSongs)
            else -> SortUtils.sortSongs(10, sortedSongs)
        }

        val newList = sortedSongs as MutableList<Song>
        // newList is never the adapter's own list, because it comes from the copy made in
        // onViewCreated, so clearing first does not lose it.
        editPlaylistSongsAdapter.songs.clear()
        editPlaylistSongsAdapter.songs.addAll(newList)
        // Refreshes the whole list, because every position may have moved.
        editPlaylistSongsAdapter.notifyDataSetChanged()
    }
}
