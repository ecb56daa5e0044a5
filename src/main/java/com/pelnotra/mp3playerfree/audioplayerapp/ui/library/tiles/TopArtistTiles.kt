/*
 * Shows a horizontal strip of up to ten artists, taken in random order from the activity-scoped
 * LibraryViewModel's topArtists, and opens the artist details screen when one is tapped.
 * onCreateView inflates the binding. onViewCreated builds the adapter when the host is
 * MainActivity, wires up the RecyclerView, then observes the LiveData tied to the view lifecycle.
 * A tap comes back through onArtistClick, which navigates with the artist id and a shared-element
 * transition. The binding exists only between onCreateView and onDestroyView.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library.tiles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.CollectionUtils
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.TopArtistAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import databinding.TopArtistTilesBinding
import im.hide
import listeners.ArtistListener as TopArtistClickListener
import jk.FragmentNavController

class TopArtistTiles : Fragment(), TopArtistClickListener {

    /**
     * activityViewModels hands back the LibraryViewModel owned by the host activity, so this tile
     * shares its data with the activity's other fragments.
     */
    private val viewModel: LibraryViewModel by activityViewModels()
    /**
     * Held nullable and cleared in onDestroyView so the fragment does not keep the view hierarchy
     * after it is destroyed.
     */
    private var binding: TopArtistTilesBinding? =null
    private lateinit var topArtistAdapter: TopArtistAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = TopArtistTilesBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

         val currentActivity = activity
         if (currentActivity is MainActivity) {
             binding!!.apply {
                 // The fragment passes itself as the click listener, so item taps arrive in
                 // onArtistClick.
                 topArtistAdapter = TopArtistAdapter(currentActivity,this@TopArtistTiles)
                 rvTopArtists.apply {
                     layoutManager =
                         LinearLayoutManager(rvTopArtists.context, LinearLayoutManager.HORIZONTAL,false)
                     adapter = topArtistAdapter
                 }
                 // Keep the list at its start whenever the data is replaced
                 topArtistAdapter.registerAdapterDataObserver(
                     object : RecyclerView.AdapterDataObserver() {
                         override fun onChanged() {
                             // notifyDataSetChanged fires onChanged, so each new shuffle is shown
                             // from its first item. The safe call covers a callback that arrives
                             // after the binding is cleared.
                             binding?.rvTopArtists?.scrollToPosition(0)
                         }
                     }
                 )
             }
        }

        // Using viewLifecycleOwner removes the observer when the view is destroyed, before
        // onDestroyView nulls the binding.
        viewModel.topArtists.observe(viewLifecycleOwner, Observer { data ->
            if (!data.isNullOrEmpty()) {
                binding!!.topArtistGroup.visibility = View.VISIBLE
                // Example: with 25 artists, the list is shuffled, the first 10 are taken and
                // shuffled again, so the adapter shows 10. With 4 artists, take(10) returns all 4.
                val shuffledTopArtists = CollectionUtils.shuffled(data)
                if (shuffledTopArtists.size >= 10) {
                    topArtistAdapter.apply {
                        items = CollectionUtils.shuffled(shuffledTopArtists.take(10) as MutableList<Artist>)
                        notifyDataSetChanged()
                    }
                } else {
                    topArtistAdapter.apply {
                        items = CollectionUtils.shuffled(shuffledTopArtists.take(10) as MutableList<Artist>)
                        notifyDataSetChanged()
                    }
                }
            } else {
                // A null or empty list hides the whole group rather than showing an empty strip.
                binding!!.topArtistGroup.hide()
            }
        })

        // Keep horizontal drags inside the list instead of the parent container
        binding!!.rvTopArtists.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // On every touch the list intercepts, it asks its parent not to intercept.
                // Returning false still lets the RecyclerView handle the touch normally.
                rv.parent?.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
    }

    /**
     * position indexes into artistList, which is the list the adapter passed in. artistArt is the
     * view used for the shared-element animation.
     */
    override fun onArtistClick(position: Int, artistList: List<Artist>, artistArt: ImageFilterView) {

        // When no nav controller is found, nothing navigates, but reenterTransition is still
        // cleared below.
        FragmentNavController.findNavController(this)?.let { navController ->

            val artist = artistList[position]
            val artistId = artist.id

            // The destination reads the artist id under the key "extra_artist_id".
            val args = bundleOf("extra_artist_id" to artistId)

            // The artist id as a string becomes the shared-element name, so the destination's
            // matching view must use that same transition name.
            val extras = FragmentNavigatorExtras(
                artistArt to artistId.toString()
            )

            navController.navigate(R.id.artistDetailsFragment, args, null, extras)

        }

        // Setting reenterTransition to null means returning to this fragment plays no reenter
        // animation.
        this.reenterTransition = null
    }

    companion object {
        const val initialIndex = 0
    }
}
