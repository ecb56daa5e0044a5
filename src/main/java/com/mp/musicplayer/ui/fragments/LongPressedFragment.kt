/*
 * Shows a selectable list of songs copied from one of the shared AppState lists, chosen by the
 * "check" argument, with buttons for share, playlist, back and delete. Every button gets a
 * LongPressedClickListener that differs only by its numeric code, so that code decides each
 * button's action. After the view is built, populateLongPressed is started on an IO coroutine with
 * the fragment itself, and the adapter reports selections through LongPressSelectionListener.
 * allPlaylist opens a bottom sheet of playlists from the Room database and adds the given songs to
 * the one picked.
 */
package com.mp.musicplayer.ui.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import model.SongModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R
import app.dialogs.ListForwardObserver
import app.ui.handlers.LongPressSelectionListener
import app.ui.handlers.LongPressedClickListener
import app.ui.handlers.populateLongPressedAdapter as populateLongPressed
import state.AppState
import app.adapters.ItemAdapter
import app.adapters.SelectableSongAdapter
import ads.core.BottomSheetBinding
import ub.LongPressedBinding
import app.dialogs.AddSongToPlaylist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LongPressedFragment : Fragment() {

    private lateinit var binding: LongPressedBinding
    /**
     * Set in onCreate from the activity-scoped ViewModelProvider, so it is the same instance the
     * host activity and its other fragments get.
     */
    @JvmField var mainViewModel : MainViewModel?=null
    lateinit var adapter: SelectableSongAdapter
    private var checkString:String?=null
    @JvmField var songList = mutableListOf<SongModel>()
    /**
     * Filled in onCreateView with the songs of one AppState list; it stays empty when "check"
     * matches none of the five keys.
     */
    val selectedSongs = mutableListOf<SongModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       mainViewModel=ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
    }

    companion object {
        const val NO_SELECTION = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = LongPressedBinding.inflate(inflater, container, false)
    val bundle:Bundle? = this.arguments
    // A missing bundle or key gives the text "null" here, not a null value, because toString is
    // called on the nullable result.
    checkString = bundle?.getString("check").toString()
    // The delete button is shown only below API 30 (Android 11).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        binding.btnDelete.visibility=View.GONE
    } else {
        binding.btnDelete.visibility=View.VISIBLE
    }

        when (checkString) {
            "artist" -> selectedSongs.addAll(AppState.artistSongs)
            "favrt" -> selectedSongs.addAll(AppState.favouriteSongs)
            "music" -> selectedSongs.addAll(AppState.allSongs)
            "album" -> selectedSongs.addAll(AppState.albumSongs)
            "playlist" -> selectedSongs.addAll(AppState.playlistSongs)
        }
    binding.btnShare.setOnClickListener(LongPressedClickListener(this, 0))
    binding.recyclerView.layoutManager = LinearLayoutManager(context,
        LinearLayoutManager.VERTICAL, false)

    // This coroutine is not tied to the fragment's lifecycle, and the adapter below is created
    // without waiting for it.
    CoroutineScope(Dispatchers.IO).launch { populateLongPressed(this@LongPressedFragment) }

        // Create and set up the adapter
        val selectionListener = LongPressSelectionListener(this)
        adapter = SelectableSongAdapter(selectionListener)
        binding.recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    binding.btnPlaylist.setOnClickListener(LongPressedClickListener(this, 1))
    binding.btnBack.setOnClickListener(LongPressedClickListener(this, 2))
        binding.btnDelete.setOnClickListener(LongPressedClickListener(this, 3))
        (activity as MainActivity?)?.logFirebaseEvent("long_pressed_fragment_oncreateview")
    return binding.root
}
    fun allPlaylist(songList: List<SongModel>){
        context?.let { mContext ->
            val dialog = BottomSheetDialog(mContext, R.style.SheetDialog)
            val bottomSheetView = BottomSheetBinding.inflate(layoutInflater)
            dialog.setContentView(bottomSheetView.root)
            bottomSheetView.optionLayout.setOnClickListener(LongPressedClickListener(this, 4))
            CoroutineScope(Dispatchers.IO).launch {
                // Switches straight back to the main thread, where the adapter is attached and
                // LiveData.observe must be called.
                withContext(Dispatchers.Main) {
                    val adapter = ItemAdapter {
                        // A failure of the inserts on the IO thread is caught there.
                        CoroutineScope(Dispatchers.IO).launch {
                            try {
                                // One AddSongToPlaylist call per song, each with the value the
                                // ItemAdapter callback passes as it.
                                songList.forEach { song -> AddSongToPlaylist(requireActivity() as MainActivity, song, it)() }
                            } catch (e: Exception) {
                                // The sheet is closed whether or not the inserts succeed
                            }
                        }
                        // Runs right after the launch, without waiting for the inserts to finish.
                        dialog.dismiss()
                    }
                    bottomSheetView.recyclerView.adapter = adapter
                    val db = MusicDatabase.getInstance(mContext)
                    // With the activity as lifecycle owner, this observer stays active for the
                    // activity's lifetime, not just while the sheet is open.
                    db.playlistDao().observeAll()
                        .observe(requireActivity(), ListForwardObserver(adapter, 1))
                }
            }
                // Shown at once; the playlist adapter is attached when the main-thread block above
                // runs.
                dialog.show()
        }

    }
}
