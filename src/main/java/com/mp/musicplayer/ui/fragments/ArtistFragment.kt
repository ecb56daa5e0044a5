/*
 * Shows the artists from MusicStore in a vertical RecyclerView with swipe-to-refresh, a message
 * when the list is empty, and a native ad slot. refreshArtists builds a new adapter from the store
 * and keeps a copy of the list in artists. The initLiveData observer later feeds that copy back to
 * the existing adapter. Two main-looper handlers delay work by 30 seconds: onResume schedules an
 * adapter refresh, and loadNativeAd schedules its own reload. onPause cancels both. The loaded ad
 * lives in the companion, so it outlasts any one instance and is shown again instead of being
 * requested again.
 */
package com.mp.musicplayer.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adconfig.AdIds
import nativeads.NativeAd
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.util.AppConfig
import listeners.ArtistClickListener
import store.MusicStore
import adapters.ArtistAdapter
import ads.NativeAdLoader
import databinding.ArtistFragmentBinding

class ArtistFragment : Fragment() {


    /**
     * Assigned in onCreateView; every member that touches views reads it, so they can only run
     * after that call.
     */
    private lateinit var binding: ArtistFragmentBinding

    /**
     * Stays null until refreshArtists finds at least one artist, and is replaced by a new instance
     * each time it does.
     */
    private var adapter: ArtistAdapter? = null

    private val handler = Handler(Looper.getMainLooper())
    private val viewModel: MainViewModel by activityViewModels()

    /**
     * Carries both the delayed adapter refresh from onResume and the delayed ad reload from
     * loadNativeAd, so one removeCallbacksAndMessages cancels both kinds.
     */
    private val refreshHandler = Handler(Looper.getMainLooper())

    /**
     * Copy of the last non-empty store list, handed back to an existing adapter when initLiveData
     * emits true.
     */
    private val artists = mutableListOf<Artist>()

    companion object {
        // Held in the companion so a fragment recreated later can reuse this ad while it is
        // non-null.
        @SuppressLint("StaticFieldLeak")
        var nativeAd: NativeAd? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated before refreshArtists, because that call sets visibility on the binding's
        // views.
        binding = ArtistFragmentBinding.inflate(layoutInflater)

        refreshArtists()

        binding.artistsSwipeRefresh.setColorSchemeColors(
            ResourcesCompat.getColor(
                resources, R.color.colorSecondary, null
            )
        )
        binding.artistsSwipeRefresh.setOnRefreshListener {
            refreshArtists()
        }

        if (activity != null) {
            (activity as MainActivity).setCurrentScreen("artist_fg")
            (activity as MainActivity).logEvent("artistfragment_oncreate")
        }
        // Observer is tied to the view lifecycle. On true, it reuses the adapter with the cached
        // list, or builds one through refreshArtists if the store was empty earlier and no adapter
        // exists.
        viewModel.initLiveData.observe(viewLifecycleOwner) {
            Log.d("initchecker", "onCreateView: checking init $it")
            if (it) {
                if (adapter != null) {
                    adapter?.setItems(artists)

                } else refreshArtists()
            }
        }

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Stops pending refreshes and ad reloads while paused, and clears any swipe spinner left
        // running.
        refreshHandler.removeCallbacksAndMessages(null)
        handler.removeCallbacksAndMessages(null)
        binding.artistsSwipeRefresh.isRefreshing = false
    }

    override fun onResume() {
        super.onResume()
        if (AppConfig.adsRemoved && activity != null) {
            binding.adNativeContainer.visibility = View.GONE
        }
        // Removing first keeps repeated resumes from stacking several delayed refreshes.
        refreshHandler.removeCallbacksAndMessages(null)
        refreshHandler.postDelayed({
            if (adapter != null) {
                adapter!!.refresh()
            }
        }, 30000)

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // An ad is loaded only when the AdMob container is not yet visible, while the adapter is
        // refreshed on every visibility change.
        if (isVisibleToUser) {
            if (binding.admobNativeContainer.visibility != View.VISIBLE) {
                loadNativeAd()
            }
        }

        adapter?.refresh()
    }


    /**
     * Sets the ad container to 120 dp through MainActivity.dpToPx, once an ad is available to
     * show.
     */
    fun updateAdHeight() {
        val layoutParam = binding.adNativeContainer.layoutParams as ConstraintLayout.LayoutParams
        val a = activity as MainActivity
        layoutParam.height = a.dpToPx(120)
        binding.adNativeContainer.layoutParams = layoutParam
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }



    private fun refreshArtists() {
        val mArtists = MusicStore.artistList
        // An empty store shows the empty views and hides the ad slot, and leaves adapter and
        // artists as they were.
        if (mArtists.isEmpty()) {
            //not found
            binding.empty.visibility = View.VISIBLE
            binding.txtEmpty.visibility = View.VISIBLE
            binding.adNativeContainer.visibility = View.GONE
        } else {
            binding.adNativeContainer.visibility = if (mArtists.size > 2) View.VISIBLE else View.GONE
            binding.empty.visibility = View.GONE
            binding.txtEmpty.visibility = View.GONE
            // Each non-empty refresh builds a fresh adapter and layout manager and attaches them
            // to the list.
            adapter = ArtistAdapter(ArtistClickListener(this))
            binding.adNativeContainer.visibility = if (mArtists.size > 1) View.VISIBLE else View.GONE
            val artistlayoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            binding.recyclerVeiw.adapter = adapter
            binding.recyclerVeiw.layoutManager = artistlayoutManager

            // Clear then addAll keeps artists an exact copy of the store list for the initLiveData
            // observer.
            artists.clear()
            artists.addAll(mArtists)

            adapter?.setItems(mArtists)
            adapter?.refresh()


        }

    }



    private fun loadNativeAd() {
        // A request needs more than two artists, an attached activity, ads not removed, and either
        // a connection or a cached ad. With 2 artists, for example, the slot is just hidden.
        if (MusicStore.artistList.size > 2) {
            val c = activity
            if (c == null)
                return

            if (!AppConfig.adsRemoved && ((c as MainActivity).hasConnection() || nativeAd != null)) {
                binding.adNativeContainer.visibility = View.VISIBLE




                // With no cached ad a new one is requested. On success it is cached and a reload
                // is scheduled 30 seconds later, and that reload then takes the show branch below.
                if (nativeAd == null) {
                    // Loading a new ad
                    val nativeAdLoader = NativeAdLoader(c)

                    nativeAdLoader.loadAd(null, binding.adNativeContainer,binding.admobNativeContainer,100, AdIds.artistNative, resources.getString(R.string.native_artist), null){
                        ad, original ->
                        if(ad!=null){
                            nativeAd = ad

                            refreshHandler.removeCallbacksAndMessages(null)
                            refreshHandler.postDelayed({
                                loadNativeAd()
                            },30000)
                            updateAdHeight()
                        }else{
                            // A failed load is logged as an event only when the returned text
                            // contains "native".
                            if(original.contains("native")) {
                                Log.d("analyticstest", "callback : $original ")
                                (c as MainActivity).logEvent("artist_$original")
                            }
                        }
                    }

                } else {

                    if (!AppConfig.adsRemoved) {
                        updateAdHeight()
                        val nativeAdLoader = NativeAdLoader(c)

                        // Shows the cached ad in the AdMob container. When the callback returns an
                        // ad, it clears refreshHandler's queue.
                        nativeAdLoader.showAd(nativeAd, binding.admobNativeContainer,100,binding.adNativeContainer,null,null){
                                ad, data ->
                            if(ad!=null){
                                refreshHandler.removeCallbacksAndMessages(null)

                            }else if(data.contains("native")) {
                                Log.d("analyticstest", "callback : $data ")
                                (c as MainActivity).logEvent("$data")

                            }
                        }

                        // Schedules the next loadNativeAd, so showing the cached ad repeats every
                        // 30 seconds while the fragment is resumed.
                        refreshHandler.postDelayed({
                            loadNativeAd()
                        },30000)
                    } else {
                        binding.adNativeContainer.visibility = View.GONE
                    }
                }
            } else {
                // When offline with no cached ad, or with ads removed, the event is logged and the
                // slot is hidden.
                if (activity != null) {

                    (activity as MainActivity).logEvent("native_hidden_artist_fragment")
                    binding.adNativeContainer.visibility = View.GONE
                }
            }
        } else {
            binding.adNativeContainer.visibility = View.GONE
        }
    }


    /**
     * Throws while adapter is still null, that is, before refreshArtists has found any artists.
     */
    fun getAdapter() = adapter ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized")

}
