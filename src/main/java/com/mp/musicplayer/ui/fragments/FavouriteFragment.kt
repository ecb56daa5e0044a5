/*
 * Shows the user's favourite songs in a vertical list, sorted by a stored sort order, and keeps
 * that list in step with the favourites table in the database. onCreateView inflates the layout,
 * registers the fragment as MainFragment's action listener, reads the sort order on an IO
 * coroutine, then on the main thread sorts the shared AppState.favourites list, attaches the
 * adapter and starts observing the database. sortBy, sortIt and setMenuVisibility all sort or
 * reload from that same shared list. The isBusy flag guards sortBy against re-entry, and the
 * empty-state views follow the list size after each load.
 */
package com.mp.musicplayer.ui.fragments

import app.adapters.AlbumSongsController
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import ads.core.FavouriteBinding
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.MainActivity
import app.ui.handlers.ArtistFileComparator
import app.ui.handlers.OldestModifiedComparator
import app.ui.handlers.FavouriteActionListener
import app.ui.handlers.TitleFileComparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config.PreferenceStore
import state.AppState

class FavouriteFragment : Fragment(), MainFragment.ActionListener {

    lateinit var binding: FavouriteBinding
    lateinit var savevalue: PreferenceStore
    private var isBusy = false
    val adUnitId = "ca-app-pub-0000000000000000/0000000000"

    val albumSongsController = AlbumSongsController()

    companion object {
        // Lives in the companion, so the fragment is passed in to reach its flag and preferences.
        // For example, "title" starts with 't' and sorts by TitleFileComparator. Lists of zero or
        // one entry are left as they are. An empty lastSort, or a call while isBusy is set, does
        // nothing and saves nothing.
        fun sortBy(fav: FavouriteFragment, lastSort: String) {
            if (lastSort.isNotEmpty() && !fav.isBusy) {
                fav.isBusy = true
                // The first letter of the saved sort order picks the comparator
                when (lastSort[0]) {
                    't' -> {
                        if (AppState.favourites.size > 1) AppState.favourites.sortWith(
                            TitleFileComparator<Any>()
                        )
                        fav.isBusy = false
                    }

                    'a' -> {
                        if (AppState.favourites.size > 1) AppState.favourites.sortWith(
                            ArtistFileComparator<Any>()
                        )
                        fav.isBusy = false
                    }

                    'r' -> {
                        if (AppState.favourites.size > 1) AppState.favourites.sortWith(
                            OldestModifiedComparator<Any>()
                        )
                        fav.isBusy = false
                    }
                }
                // The order is saved even when its first letter matched no case, so the list stays
                // unsorted but the value is kept.
                fav.savevalue.setSortOrder(lastSort)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FavouriteBinding.inflate(layoutInflater)

        savevalue = PreferenceStore(requireContext())
        var fragment = MainFragment()
        // The listener is static, so sortIt calls go to whichever FavouriteFragment most recently
        // created its view.
        MainFragment.actionListener = this
        CoroutineScope(Dispatchers.IO).launch {
            // A stored sort order must exist here; sortIt instead skips sorting when it reads
            // null.
            val initialSort = savevalue.getSortOrder()!!
            withContext(Dispatchers.Main) {
                sortBy(this@FavouriteFragment, initialSort)
                // Clears the guard even when sortBy matched no letter and left isBusy set.
                isBusy = false
                // The fragment may have been detached, or its view destroyed, while the sort order
                // was read on IO. In that case no views or observers are set up.
                val ctx = activity ?: return@withContext
                val actx = context ?: return@withContext
                val owner = viewLifecycleOwnerLiveData.value ?: return@withContext

                val layoutManager = LinearLayoutManager(actx, RecyclerView.VERTICAL, false)
                binding.recyclerVeiw.layoutManager = layoutManager
                binding.recyclerVeiw.adapter = albumSongsController
                // The adapter is attached and refreshed before the empty state is read, so both
                // reflect the list as just sorted.
                albumSongsController.notifyDataSetChanged()
                updateEmptyState()

                // Build the database on first use, then observe the favourites
                if (MusicDatabase.instance == null){
                    // The instance is static and shared. Destructive migration drops the stored
                    // data when the schema version does not match.
                    MusicDatabase.instance = Room.databaseBuilder(actx.applicationContext, MusicDatabase::class.java, "Musicdatabase")
                        .fallbackToDestructiveMigration()
                        .build()
                }
                // Observed with the view as lifecycle owner. The emitted value is ignored and
                // AppState.favourites is read instead.
                MusicDatabase.instance!!.favoriteDao().observeFavoriteSongs()
                    .observe(owner) { _ ->
                        // Update adapter when favourites change
                        albumSongsController.setSongs(ctx, AppState.favourites)
                        updateEmptyState()
                    }
                // Clicks are handled through the adapter's callback, which is set only after the
                // observer is registered.
                albumSongsController.callback = FavouriteActionListener(ctx, this@FavouriteFragment)
            }
        }



        (activity as MainActivity?)?.logFirebaseEvent("favouritefragment_oncreate")
        // The root is returned at once, and the list fills in only after the coroutine reaches the
        // main thread.
        return binding.root
    }

    /**
     * Reads the sort order on IO and sorts on Main. Exceptions from sorting are swallowed, and
     * finished runs in every case, before the adapter reloads.
     */
    override fun sortIt(finished: () -> Any?) {
        CoroutineScope(Dispatchers.IO).launch {
            val lastSort = savevalue.getSortOrder()

            withContext(Dispatchers.Main) {
                try{
                    if (lastSort != null) {
                        sortBy(
                            this@FavouriteFragment, lastSort
                        )
                    }
                } catch (_: Exception) {

                }
                finished()
                isBusy = false
                val act = activity ?: return@withContext
                albumSongsController.setSongs(act, AppState.favourites)
            }
        }
    }

    /**
     * Reloads the adapter each time the fragment becomes visible. The empty-state views are not
     * updated on this path.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        if (menuVisible) {
            activity?.let { albumSongsController.setSongs(it, AppState.favourites) }
        }
    }

    /**
     * Needs binding set by onCreateView. An empty list shows the placeholder image and text and
     * hides the list; otherwise the reverse.
     */
    fun updateEmptyState() {
        if (AppState.favourites.isEmpty()) {
            binding.empty.visibility = View.VISIBLE
            binding.txtEmpty.visibility = View.VISIBLE
            binding.recyclerVeiw.visibility = View.GONE
        } else {
            binding.empty.visibility = View.GONE
            binding.txtEmpty.visibility = View.GONE
            binding.recyclerVeiw.visibility = View.VISIBLE
        }
    }
}
