/*
 * Shows a card for the top-played song above a horizontal list of more songs, both read from a
 * LibraryViewModel shared with the host activity, and starts playback when a list item is tapped.
 * onViewCreated attaches the adapter to rvMoreSongs and observes moreSongs. Each non-empty list
 * fills the title, the cover and the rows, and a null or empty list hides the group. A tap goes
 * through onSongItemClick, which waits for the player if it isn't ready, then changeQueueAndPlay,
 * where PlayerManager.clickCount decides between an interstitial and direct playback.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library.tiles

import android.annotation.SuppressLint
import android.content.ContentUris
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.SongListAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import dc.DependsOnTopPlayedSongBinding
import fc.ScrollListener as RecyclerViewListener
import im.hide
import p4.AdapterObserver as AdapterChangeObserver
import pc.AbTestConfig
import pc.PlayerManager
import listeners.SongClickListener
import xb.AdHelper

class DependsOnTopPlayedSong : Fragment(), SongClickListener {
    /**
     * Non-null only between onCreateView and onDestroyView; the !! reads below depend on the
     * observer being bound to viewLifecycleOwner, which stops it once the view is destroyed.
     */
    private var binding: DependsOnTopPlayedSongBinding? = null
    private lateinit var dependsOnTopPlayedAdapter: SongListAdapter
    /**
     * activityViewModels returns the activity-scoped instance, so moreSongs and topPlayedSong are
     * shared with whatever else in that activity uses LibraryViewModel.
     */
    private val viewModel: LibraryViewModel by activityViewModels()

    companion object {
        private const val initialIndex=0
    }

    /**
     * position must index into songsList, since songsList[position] is read in both branches.
     */
    private fun changeQueueAndPlay(position: Int, songsList: List<Song>) {
        val activity = activity
        if (activity is MainActivity) {
            // An interstitial is shown once every adInterval song clicks
            if (PlayerManager.clickCount % AbTestConfig.adInterval == 0) {
                AdHelper.lastAdTime = 0L
                AdHelper.showInterstitial(activity) { s: String ->
                    if (s == "on_impression") AnalyticsHolder.logEvent("library screen interstitial")
                    AnalyticsHolder.logEvent("song ad $s")
                    DebugLogger.debugLog(this@DependsOnTopPlayedSong, "song_ad_callback $s")
                    // On "on_impression" the count is reset to 1 and nothing plays; any other
                    // callback string plays the tapped song, so playback waits for a later
                    // callback after the impression.
                    when (s) {
                        "on_impression" -> PlayerManager.clickCount = 1
                        else -> {
                            PlayerManager.setCurrentSong(songsList[position])
                            PlayerManager.play()
                        }
                    }
                }
            } else {
                // Worked example with adInterval 3: after an impression sets the count to 1, taps
                // at counts 1 and 2 play directly and raise it to 3, and the next tap shows an ad.
                PlayerManager.clickCount++
                PlayerManager.setCurrentSong(songsList[position])
                PlayerManager.play()
            }
        }
    }
    override fun onSongItemClick(position: Int, songsList: List<Song>) {
        AnalyticsHolder.logEvent("library_audio_clicked")
        val activity = activity
        if (activity is MainActivity) {
            // When the player is not ready, the same position and list are captured and run
            // through the MainActivity singleton's runWhenReady.
            if (PlayerManager.isReady()) {
                changeQueueAndPlay(position,songsList)
            } else {
                MainActivity.getInstance().runWhenReady {
                    changeQueueAndPlay(position,songsList)
                }
            }
        }
    }

    override fun onSongOptionsClick(song: Song) {
        return
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding1 = DependsOnTopPlayedSongBinding.inflate(inflater, container, false)
        binding = binding1
        return binding1.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity is MainActivity) {
            // The adapter is assigned only when the host is MainActivity, and the moreSongs
            // observer below reads it.
            dependsOnTopPlayedAdapter = SongListAdapter(activity, this).apply {
                      registerAdapterDataObserver(
                          AdapterChangeObserver(
                              this@DependsOnTopPlayedSong,
                              2
                          )
                      )
                  }
            binding!!.rvMoreSongs.apply {
                layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = dependsOnTopPlayedAdapter
            }
        }
        binding!!.rvMoreSongs.addOnScrollListener(RecyclerViewListener(this@DependsOnTopPlayedSong, 1))
        viewModel.moreSongs.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                binding!!.tvSongTitle.text =
                    viewModel.topPlayedSong.value?.title
                Glide.with(requireActivity())
                    .load(
                        ContentUris.withAppendedId(
                            "content://media/external/audio/albumart".toUri(),
                            viewModel.topPlayedSong.value?.albumId!!
                        )
                    )
                    .placeholder(R.drawable.song_placeholder)
                    .into(binding!!.ivSongCover)
                // The list is copied into a new mutable list, and notifyDataSetChanged then
                // rebinds every row.
                dependsOnTopPlayedAdapter.songList = it.toMutableList()
                dependsOnTopPlayedAdapter.notifyDataSetChanged()
                binding!!.moreFromArtistGroup.visibility = View.VISIBLE
            }else{
                // Reached for both a null and an empty list.
                binding!!.moreFromArtistGroup.hide()
            }
        }
    }

}
