/*
 * Shows the favorite and recently added tiles, which open their own screens, and hides both tiles
 * while the song list shared through the activity is null or empty. onCreateView builds the
 * binding by hand and throws if a required child view is missing. onViewCreated then wires the two
 * clicks and the song observer, and onDestroyView clears the binding. Every `!!` access relies on
 * running between those two calls.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library.tiles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import binding.RecentAddedAndFavoriteTilesBinding
import ic.click as setOnSingleClickListener
import com.google.android.material.textview.MaterialTextView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import jk.findNavController
import navoptions.buildNavOptions
import im.invisible
import im.visible

class RecentAddedAndFavoriteTiles : BaseFragment() {

    private var binding: RecentAddedAndFavoriteTilesBinding? = null
    /**
     * Scoped to the activity, so this fragment observes the same songs instance as other fragments
     * in that activity.
     */
    private val libraryViewModel: LibraryViewModel by activityViewModels()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.recent_added_and_fav_tiles, container, false)
        // Set to the ID about to be looked up before each lookup, so the exception names the first
        // missing view. If dataGroup is found but favItemsBtn is not, the throw reports
        // favItemsBtn.
        var missingId = R.id.dataGroup
        val dataGroup = ViewBindings.findChildViewById<Group>(view, R.id.dataGroup)
        if (dataGroup != null) {
            missingId = R.id.favItemsBtn
            val favItemsBtn = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.favItemsBtn)
            if (favItemsBtn != null) {
                missingId = R.id.recentlyAddedBtn
                val recentlyAddedBtn = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.recentlyAddedBtn)
                if (recentlyAddedBtn != null) {
                    // The cast requires the layout's root to be a ConstraintLayout, or it throws
                    // ClassCastException.
                    val newBinding = RecentAddedAndFavoriteTilesBinding(
                            view as ConstraintLayout,
                            dataGroup,
                            favItemsBtn,
                            recentlyAddedBtn
                    )
                    binding = newBinding
                    return newBinding.root
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment holds no views after they are destroyed, and any later `!!`
        // access throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe call makes the click do nothing when findNavController() returns null.
        binding!!.favItemsBtn.setOnSingleClickListener {
            findNavController()?.navigate(R.id.favoriteFragment, null, MainActivity.buildNavOptions(), null)
        }

        binding!!.recentlyAddedBtn.setOnSingleClickListener {
            findNavController()?.navigate(R.id.recentlyAddedFragment, null, MainActivity.buildNavOptions(), null)
        }
        // Bound to viewLifecycleOwner, so the observer stops with the view, before onDestroyView
        // nulls the binding.
        libraryViewModel.songs.observe(viewLifecycleOwner) { songList ->
            if (songList.isNullOrEmpty()) {
                binding!!.dataGroup.invisible()
            } else {
                binding!!.dataGroup.visible()
            }
        }

    }

}
