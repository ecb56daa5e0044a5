/*
 * Shows up to ten top albums from the activity-scoped LibraryViewModel in a horizontal list, and
 * opens album details with a shared-element transition. onCreateView builds the binding by hand
 * and throws if a required view is missing. onViewCreated creates the adapter, passing this
 * fragment as its AlbumClickListener, then observes topAlbums and adds a scroll listener.
 * openAlbumDetails does the navigation for a chosen album.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library.tiles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.TopAlbumAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import databinding.ListenAgainTilesBinding
import listeners.AlbumClickListener
import jk.findNavController
import p4.AdapterObserver
import fc.ScrollListener as RecyclerViewCallback
import util.CollectionUtils
import im.invisible

class TopAlbumTiles : Fragment(), AlbumClickListener {

    private var binding: ListenAgainTilesBinding? = null
    private val libraryViewModel: LibraryViewModel by activityViewModels()
    /**
     * Assigned only in onViewCreated when the host is MainActivity; the topAlbums observer needs
     * it, so any other host fails on the first non-empty list.
     */
    private lateinit var topAlbumAdapter: TopAlbumAdapter

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.top_album_tiles, container, false)
        // Holds the ID being looked up, so the exception names the first view not found, as in the
        // lookup chain of the tiles fragment.
        var missingId = R.id.rvTopAlbums
        val rvTopAlbums = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvTopAlbums)
        if (rvTopAlbums != null) {
            missingId = R.id.topAlbumGroup
            val topAlbumGroup = ViewBindings.findChildViewById<Group>(view, R.id.topAlbumGroup)
            if (topAlbumGroup != null) {
                missingId = R.id.tvTopAlbumsTitle
                val tvTopAlbumsTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tvTopAlbumsTitle)
                if (tvTopAlbumsTitle != null) {
                    // The cast requires a ConstraintLayout root; the returned view is the
                    // binding's root.
                    val layout = view as ConstraintLayout
                    binding = ListenAgainTilesBinding(layout, rvTopAlbums, topAlbumGroup, tvTopAlbumsTitle, 1)
                    return layout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no attached activity, or a host that is not MainActivity, no adapter or layout
        // manager is set.
        activity?.let {
            if (it is MainActivity) {
                binding!!.let { safeBinding ->
                    topAlbumAdapter = TopAlbumAdapter(it, this)
                    // Horizontal and not reversed, so the first album sits at the start edge.
                    val layoutManager = LinearLayoutManager(
                        it,
                        RecyclerView.HORIZONTAL, false
                    )
                    safeBinding.rvTopAlbums.layoutManager = layoutManager
                    safeBinding.rvTopAlbums.adapter = topAlbumAdapter
                    topAlbumAdapter.registerAdapterDataObserver(AdapterObserver(this, 5))
                }
            }
        }

        // A null or empty list hides the group and leaves the adapter untouched.
        libraryViewModel.topAlbums.observe(viewLifecycleOwner) { topAlbums ->
            if (topAlbums.isNullOrEmpty()) {
                DebugLogger.debugLog(this, "topAlbums are empty")
                binding!!.topAlbumGroup.invisible()
            } else {
                val albums = CollectionUtils.prepareList(topAlbums)
                // Both branches pass the same list, and take(10) keeps at most the first ten. With
                // 14 albums it keeps 10; with 6 it keeps all 6.
                if (albums.size >= 10) {
                    topAlbumAdapter.setAlbums(CollectionUtils.prepareList(albums.take(10) as MutableList<Album>))
                    // Redraws the whole list after setAlbums replaces its contents.
                    topAlbumAdapter.notifyDataSetChanged()
                } else {
                    topAlbumAdapter.setAlbums(CollectionUtils.prepareList(albums.take(10) as MutableList<Album>))
                    topAlbumAdapter.notifyDataSetChanged()
                }
                binding!!.topAlbumGroup.visibility = View.VISIBLE
                DebugLogger.debugLog(this, "topAlbums are not empty")
            }
        }

        // Added in every onViewCreated; each call inflates a new RecyclerView, so listeners do not
        // pile up on one view.
        binding!!.rvTopAlbums.addOnScrollListener(RecyclerViewCallback(this, 4))

    }

    override fun openAlbumDetails(album: Album, albumsList: List<Album>, imageView: ImageFilterView) {
        // Passes only the album's ID to the details destination; albumsList is not forwarded.
        val extraBundle = bundleOf("extra_album_id" to album.id)
        // Maps the clicked image to a transition name equal to the album ID, so a view with that
        // name in the destination is the shared element's target.
        val extras =
            FragmentNavigatorExtras(imageView to "${album.id}")
        // No NavOptions are passed here, unlike the tile navigations, so the shared-element extras
        // alone shape the transition.
        findNavController()?.navigate(
            R.id.albumDetailsFragment,
            extraBundle,
            null,
            extras
        )
        // Cleared so coming back to this fragment plays no reenter transition.
        reenterTransition = null
    }

}
