/*
 * Shows a horizontal row of items for the artist in LibraryViewModel.selectedArtist, with that
 * artist's name and image, and hides the whole section when the list is null or empty. Song taps
 * go through onSongItemClick, which waits until PlayerManager is ready, then changeQueueAndPlay,
 * which plays the song at once or routes every songAdInterval-th tap through an interstitial
 * first. Album taps navigate to album details with a shared-element transition. The binding exists
 * only between onCreateView and onDestroyView, and onViewCreated builds the adapter before
 * registering the observer that fills it.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library.tiles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import artist.ArtistImageModel
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.logMsg
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.MoreFromArtistAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import databinding.DependsOnTopPlayedSongBinding
import im.gone
import jk.findNavControllerOrNull
import pc.AbTestConfig
import pc.AnalyticsLogger
import pc.PlayerManager
import imageloading.GlideManager
import listeners.AlbumClickListener
import listeners.SongClickListener
import xb.AdHelper
import fc.ScrollListener as SongScrollListener

class MoreFromArtistTiles : Fragment(),SongClickListener,AlbumClickListener{
    /**
     * Non-null only while the view exists; every !! below relies on being called inside that
     * window.
     */
    private var binding: DependsOnTopPlayedSongBinding? = null
    private val libraryViewModel: LibraryViewModel by activityViewModels()
    private lateinit var moreFromArtistAdapter: MoreFromArtistAdapter
    companion object{
        const val startIndex = 0
    }

    /**
     * With songAdInterval 3: from a count of 1, taps at counts 1 and 2 bump it to 2 and 3 and play
     * directly, and the tap at count 3 shows an ad.
     */
    private fun changeQueueAndPlay(position: Int, songs: List<Song>) {
        activity?.let { act ->
            if (act is MainActivity) {
                // Every songAdInterval-th song click goes through an interstitial first
                if (PlayerManager.songClickCount % AbTestConfig.songAdInterval == 0) {
                    AdHelper.lastAdShownTime = 0
                    AdHelper.showInterstitial(act) { callback ->
                        val analytics = AnalyticsLogger
                        if (callback == "on_impression"){
                            analytics.logEvent("library screen interstitial")
                        }
                        analytics.logEvent("song ad $callback")
                        logMsg("song_ad_callback $callback")
                        // An impression only resets the counter, so after it the count starts over
                        // at 1; any other callback string queues and plays the tapped song, so
                        // playback waits for the ad flow to report back.
                        when (callback) {
                            "on_impression" -> {
                                PlayerManager.songClickCount = 1
                            }

                            else -> {
                                // Only the tapped song is passed to changeQueue, not the
                                // surrounding list.
                                PlayerManager.changeQueue(songs[position])
                                PlayerManager.play()
                            }
                        }
                    }
                } else {
                    ++PlayerManager.songClickCount
                    PlayerManager.changeQueue(songs[position])
                    PlayerManager.play()
                }
            }
        }

    }

    override fun onSongItemClick(position: Int, songsList: List<Song>) {
        AnalyticsLogger.logEvent("library_audio_clicked")
        activity?.let { act ->
            if (act is MainActivity) {
                // When the player is not ready, the call is handed to runWhenReady on the activity
                // that AnalyticsLogger.getMainActivity returns, so the tap is kept rather than
                // dropped.
                if (PlayerManager.isReady()) {
                    changeQueueAndPlay(position, songsList)
                }
                else {
                    AnalyticsLogger.getMainActivity().runWhenReady {changeQueueAndPlay(position, songsList)}
                }
            }
        }
    }

    override fun onSongSelected(song: Song) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated root is bound right away so the binding is set before onViewCreated runs.
        return inflater.inflate(R.layout.more_from_artist_tiles, container, false).apply {
            binding = DependsOnTopPlayedSongBinding.bind(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { act ->
            if (act is MainActivity) {
                moreFromArtistAdapter = MoreFromArtistAdapter(act,this,this)
                moreFromArtistAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                        binding!!.rvMoreFromArtist.isGone = moreFromArtistAdapter.itemCount == 0
                    }
                })
                binding!!.run {
                    rvMoreFromArtist.layoutManager = LinearLayoutManager(act, RecyclerView.HORIZONTAL,false)
                    rvMoreFromArtist.adapter = moreFromArtistAdapter
                }
            }
        }

        // Tied to viewLifecycleOwner, so updates stop before onDestroyView clears the binding.
        libraryViewModel.moreFromArtistItems.observe(viewLifecycleOwner) {
            // A null or empty result hides the whole section; later non-empty data shows it
            // again.
            if (!it.isNullOrEmpty()) {
                binding!!.moreFromArtistGroup.isGone = false
                binding!!.tvArtistTitle.text = libraryViewModel.selectedArtist.value?.getName()
                // Assumes selectedArtist has a value whenever the item list is non-empty, because
                // of the !! on it.
                GlideManager.with(requireActivity()).load(ArtistImageModel(libraryViewModel.selectedArtist.value!!)).artistImageOptions(libraryViewModel.selectedArtist.value!!).placeholder(R.drawable.artist_placeholder).transition(DrawableTransitionOptions.withCrossFade()).into(binding!!.ivArtistCover)
                // The adapter takes the observed list through a cast, and notifyDataSetChanged
                // redraws every row.
                moreFromArtistAdapter.dataSet = it as MutableList<Any>
                moreFromArtistAdapter.notifyDataSetChanged()
            }
            else{
                binding!!.moreFromArtistGroup.gone()
            }
        }

        binding!!.rvMoreFromArtist.addOnScrollListener(SongScrollListener(this))
    }
    override fun openAlbumDetails(
        album: Album,
        albumsList: List<Album>,
        view: ImageFilterView
    ) {
        // Does nothing when no nav controller is found; otherwise it passes the album id as an
        // argument and uses the id's string form as the shared-element name for the tapped image.
        findNavControllerOrNull()
            ?.navigate(
                R.id.albumDetailsFragment,
                bundleOf("extra_album_id" to album.id),
                null,
                FragmentNavigatorExtras(view to album.id.toString())
            )
        // Clears the re-enter transition after navigating, so coming back to this fragment plays
        // none.
        reenterTransition = null
    }

}
