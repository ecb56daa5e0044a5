/*
 * Shows the playback queue in a bottom sheet that opens fully expanded, scrolled to the position
 * passed in its arguments, with that row redrawn. onCreateView looks up each required child view
 * and builds the binding, throwing with the resource name of the first one missing. onViewCreated
 * then fills the list from PlayerManager and registers the dialog as a listener with
 * AnalyticsLogger, and onDestroyView removes it again. While registered, refreshQueueList diffs
 * the adapter against a fresh queue and refreshAdapter rebinds every row; the other callbacks do
 * nothing.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.CurrentQueueAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity

import recycler.RecyclerViewListener

import jk.FragmentNavController

import ic.DebouncedClickListener

import databinding.RateUsDialogBinding

import pc.AnalyticsLogger
import pc.PlayerManager

import base.BaseDialogFragment

import interfaces.MusicServiceEventListener

import diff.ListDiffCallback

class CurrentQueueDialog : BaseDialogFragment(), MusicServiceEventListener {

    /**
     * Set only between onCreateView and onDestroyView; onViewCreated dereferences it with !!.
     */
    var binding: RateUsDialogBinding? = null
    lateinit var currentQueueAdapter: CurrentQueueAdapter
    /**
     * Row to scroll to and mark as current; stays -1 until onViewCreated reads it from the
     * arguments.
     */
    var indicatorPosition: Int = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_current_queue, container, false)
        // Tracks the id of the view being looked up, for the error message
        var missingId = R.id.ivBackButton
        // Each step sets missingId before its lookup, so the error names the first absent view;
        // for example, if only rvCurrentQueue is missing, the message names rvCurrentQueue rather
        // than ivBackButton.
        val ivBackButton = ViewBindings.findChildViewById<ImageView>(view, R.id.ivBackButton)
        if (ivBackButton != null) {
            missingId = R.id.rvCurrentQueue
            val rvCurrentQueue = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rvCurrentQueue)
            if (rvCurrentQueue != null) {
                missingId = R.id.toolbar
                val toolbar = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.toolbar)
                if (toolbar != null) {
                    missingId = R.id.tvToolbarTitle
                    val tvToolbarTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tvToolbarTitle)
                    if (tvToolbarTitle != null) {
                        missingId = R.id.view2
                        val view2 = ViewBindings.findChildViewById<View>(view, R.id.view2)
                        if (view2 != null) {
                            missingId = R.id.view3
                            val view3 = ViewBindings.findChildViewById<View>(view, R.id.view3)
                            if (view3 != null) {
                                val newBinding = RateUsDialogBinding(
                                    view as ConstraintLayout, ivBackButton, rvCurrentQueue, toolbar,
                                    tvToolbarTitle, view2, view3
                                )
                                binding = newBinding
                                return newBinding.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Pairs with addListener in onViewCreated, so the queue callbacks stop once the view is
        // gone.
        AnalyticsLogger.getInstance().removeListener(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AnalyticsLogger.getInstance().onQueueDialogDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Configure the behavior of the parent bottom sheet
        BottomSheetBehavior.from(view.parent as View).apply { state = BottomSheetBehavior.STATE_EXPANDED }.skipCollapsed = true

        val indicatorPos = arguments?.getInt("indicator_position")
        // Throws if the fragment has no arguments; if the key is absent, getInt returns 0, so the
        // list starts at row 0.
        indicatorPosition = indicatorPos!!

        if (activity is MainActivity) {
            // The adapter is created only when the host is MainActivity, and it must exist before
            // the listener is added below, because both refresh callbacks read the lateinit
            // currentQueueAdapter.
            binding!!.setupCurrentQueueRV()
        }

        if (activity is MainActivity) {
            binding!!.setupUi()
        }

        AnalyticsLogger.getInstance().addListener(this)
    }

    private fun RateUsDialogBinding.setupUi() {
        (ivBackButton as ImageView).setOnClickListener(
            DebouncedClickListener(600L, "current queue dialog back arrow btn") {
                // The safe call makes the tap do nothing when no nav controller is found.
                FragmentNavController.findNavController(this@CurrentQueueDialog)?.popBackStack()
            }
        )
        (rvCurrentQueue as RecyclerView).addOnScrollListener(RecyclerViewListener(this, 0))
    }


    fun RateUsDialogBinding.setupCurrentQueueRV() {
        val adapter = CurrentQueueAdapter(requireActivity())
        currentQueueAdapter = adapter

        (rvCurrentQueue as RecyclerView).adapter = adapter
        adapter.touchHelper.attachToRecyclerView(rvCurrentQueue as RecyclerView)

        val newList = PlayerManager.getQueue()
        // The diff compares the adapter's current items with the new queue. items must be replaced
        // before the updates are dispatched so that rebinding rows reads the new list.
        val diffResult = DiffUtil.calculateDiff(ListDiffCallback(adapter.items, newList, 1))
        adapter.items = newList
        diffResult.dispatchUpdatesTo(adapter)

        (rvCurrentQueue as RecyclerView).scrollToPosition(indicatorPosition)
        // Setting currentPosition and then notifying that one row rebinds it; for example, an
        // indicator of 3 scrolls to row 3 and redraws row 3.
        adapter.currentPosition = indicatorPosition
        adapter.notifyItemChanged(adapter.currentPosition)

    }

    /**
     * This and the next five callbacks are left empty, so only the two refresh callbacks below
     * change the list.
     */
    override fun onPlaylistUpdated() {

    }

    override fun onMetaDataUpdated() {

    }

    override fun onPlaybackStarted() {
    }

    override fun onPlaybackPaused() {
    }

    override fun onServiceConnected() {
    }

    override fun onShuffleChanged() {
    }

    override fun onRepeatChanged() {
    }


    override fun refreshQueueList() {
        // Needs setupCurrentQueueRV to have run first, since currentQueueAdapter is lateinit.
        val adapter = currentQueueAdapter
        val newList = PlayerManager.getQueue()
        val diffResult = DiffUtil.calculateDiff(ListDiffCallback(adapter.items, newList, 1))
        adapter.items = newList
        diffResult.dispatchUpdatesTo(adapter)
    }


    override fun refreshAdapter() {
        // Rebinds every row at once instead of dispatching only the differences as
        // refreshQueueList does.
        currentQueueAdapter.notifyDataSetChanged()
    }
}
