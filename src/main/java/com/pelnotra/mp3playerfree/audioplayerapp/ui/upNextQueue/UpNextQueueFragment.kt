/*
 * Shows the player's queue in a RecyclerView that is built in code. onViewCreated creates a
 * CurrentQueueAdapter and attaches the adapter's drag helper to the list. A row tap runs
 * OnSongItemClickCallback with the tapped position and the queue as PlayerManager holds it at that
 * moment. The fragment fills the list once, then registers with MainActivity for playback events.
 * onDestroyView unregisters it and drops the adapter. playQueueFrom does no queue work itself: it
 * hands a ChangeQueueAndPlayCallback to AdHelper.showInterstitial.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.upNextQueue

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.CurrentQueueAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import listeners.PlaybackListener
import pc.PlayerManager
import xb.AdHelper

/** The player's up-next list: the queue, kept current; a tapped song plays the queue from it, after the song interstitial. */
class UpNextQueueFragment : BaseFragment(), PlaybackListener {
    /**
     * Null before onViewCreated and after onDestroyView, so the listener methods do nothing while
     * no view exists.
     */
    private var adapter: CurrentQueueAdapter? = null

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?) =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = CurrentQueueAdapter(requireActivity()) { position ->
            OnSongItemClickCallback(position, this, PlayerManager.getQueue())()
        }.also {
            (view as RecyclerView).adapter = it
            it.touchHelper.attachToRecyclerView(view)
        }
        // Fills the rows before registering, so the first list does not wait for a queue event.
        onQueueChanged()
        (activity as? MainActivity)?.register(this)
    }

    override fun onDestroyView() {
        (activity as? MainActivity)?.unregister(this)
        adapter = null
        super.onDestroyView()
    }

    fun playQueueFrom(position: Int, queue: List<Song>?) =
        AdHelper.showInterstitial(requireActivity(), ChangeQueueAndPlayCallback(position, this, queue))

    override fun onQueueChanged() {
        adapter?.apply {
            items = PlayerManager.getQueue()
            // Swaps in the whole queue and rebinds every row, so a single move or removal also
            // redraws the entire list.
            notifyDataSetChanged()
        }
    }

    override fun onSongUpdated() {
        adapter?.notifyDataSetChanged()
    }
}
