/*
 * Shows the shared song list in a RecyclerView, ordered by a saved sort key, and sends taps, menu
 * actions and long presses on to the hosting MainActivity. onCreateView attaches the adapter and
 * reads the sort key on an IO coroutine. Back on the main thread it sorts AppState.songs in place
 * and wires the adapter callbacks through setupAdapter. sortIt lets MainFragment run the same
 * load, sort and refresh path later. AppState.songs is shared state: sortSongs reorders it, and
 * every adapter refresh and empty-state check reads it.
 */
package app.ui.handlers

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.MainFragment
import ads.InterstitialHelper
import ads.core.FavouriteBinding
import app.adapters.AlbumSongsController
import model.SongModel
import config.PreferenceStore
import state.AppState
import listeners.SongActionListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class MyMusicFragment : HiltBaseFragment(), MainFragment.ActionListener {
    lateinit var binding: FavouriteBinding

    /**
     * Must be assigned before onCreateView, which attaches it to the list without an isInitialized
     * check.
     */
    lateinit var adapter: AlbumSongsController
    private val adUnitId = "ca-app-pub-0000000000000000/0000000000"
    /**
     * Created in onCreateView, so sortIt and the song callbacks depend on onCreateView having run
     * first.
     */
    lateinit var savevalue: PreferenceStore



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FavouriteBinding.inflate(layoutInflater)
        MainFragment()
        // Registers this fragment as MainFragment's action listener
        MainFragment.actionListener = this
        binding.recyclerVeiw.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerVeiw.adapter = adapter

        savevalue = PreferenceStore(requireContext())
        // Any exception is swallowed, including a null result reaching the !! on load. In that
        // case neither sortSongs nor setupAdapter runs here.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val saved = savevalue.load()!!
                withContext(Dispatchers.Main) {
                    sortSongs(saved)
                    // sortSongs leaves isSorting true when the key's first character is not 't',
                    // 'a' or 'r'. Clearing it here lets later sorts run.
                    isSorting = false
                    setupAdapter()
                }
            }catch (_: Exception){}
        }
        (activity as MainActivity?)?.logFirebaseEvent("mymusicfragment_oncreate")

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        Log.i("checkResume", "onResume: isCalling")
        // Rebuilds only when the adapter exists and holds no songs.
        if (::adapter.isInitialized && adapter.songs.isEmpty()) {
            setupAdapter()
        }
    }
    private var isSorting = false
    /**
     * The sort runs only when a key was saved, and a failed sort is ignored. y is still called on
     * the main thread before the adapter is refreshed from AppState.songs.
     */
    override fun sortIt(y: () -> Any?) {
            // Launch work for sorting and loading
            CoroutineScope(Dispatchers.IO).launch {
                // 🛑 Load in IO dispatcher
                val saved = savevalue.load()
                withContext(Dispatchers.Main) {
                    if (saved != null) {
                        try {
                            sortSongs(saved)
                        } catch (e: Exception) {
                        }
                    }
                    y()
                    isSorting = false

                    // ✅ Back on Main thread
                    if(this@MyMusicFragment::adapter.isInitialized){
                        activity?.let { adapter.setSongs(it, AppState.songs) }
                    }
                }
            }
        }

    /**
     * The empty state is computed from AppState.songs before the adapter receives the list. The
     * callbacks are installed before the final redraw.
     */
    private fun setupAdapter() {
        updateEmptyState()
        activity?.let { adapter.setSongs(it, AppState.songs) }
        adapter.callback = object : SongActionListener {
            override fun onSongPlay(musicModel: SongModel, id: Int) {
                (activity as MainActivity?)?.logFirebaseEvent("mymusicfragment_btnsong")
                // The tapped index is stored under the key spelled "postion". Any reader must use
                // that exact spelling.
                savevalue.put("postion", id)
                CoroutineScope(Dispatchers.IO).launch {
                    // Waits 50 ms on IO, then does the file and playback work on the main thread.
                    delay(50)
                    withContext(Dispatchers.Main) {
                        try {
                            val musicFile = File(musicModel.path)
                            val newFile = File(musicFile.parent, musicFile.name)
                            musicFile.renameTo(newFile)

                            (activity as MainActivity).playSelectedSong(musicModel, AppState.songs) { success ->
                                if (success) {
                                    try {
                                        musicModel.path?.let {
                                            // This runs only when playback reports success and the
                                            // model's path is not null. The model then takes
                                            // newFile's absolute path.
                                            val updatedPath = newFile.absolutePath
                                            musicModel.updatePath(updatedPath)
                                        }
                                    } catch (_: Exception) {
                                    }
                                    adapter.notifyDataSetChanged() // ✅ Update UI to reflect the change
                                }
                            }
                        } catch (_: Exception) {
                        }
                    }
                }

            }

            // Result 0 refreshes from AppState.songs, shows a toast, rechecks the empty state and
            // shows an interstitial. Result 2 only redraws and shows an interstitial. Any other
            // result does nothing.
            override fun onSongMenu(musicModel: SongModel, id: Int) {
                (activity as MainActivity?)?.logFirebaseEvent("mymusicfragment_btndialog")
                (activity as MainActivity).confirmDelete(musicModel, false) { result ->
                    when (result) {
                        0 -> {
                            Log.i("isClled", "btnDialogClickListener: isClled")
                            activity?.let {
                                adapter.setSongs(it, AppState.songs)

                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.song_deleted),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            // A deletion may leave the list empty, so the placeholder is rechecked
                            // here.
                            updateEmptyState()
                            activity?.let { InterstitialHelper.showAndLoadInterstitial(false,adUnitId,it){} }
                        }
                        2 -> {
                            adapter.notifyDataSetChanged()
                            activity?.let { InterstitialHelper.showAndLoadInterstitial(false,adUnitId,it){} }
                        }
                    }
                }
            }

            override fun onSongLongClick() {
                (activity as MainActivity?)?.logFirebaseEvent("mymusicfragment_firstlongclick")
                // Passes check = "music" in the navigation arguments.
                findNavController().navigate(
                    R.id.longPressedFragment,
                    bundleOf("check" to "music")
                )
            }
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * The choice depends on AppState.songs, not on what the adapter holds. An empty list shows
     * both placeholder views and hides the list.
     */
    private fun updateEmptyState() {
        if (AppState.songs.isEmpty()) {
            binding.empty.visibility = View.VISIBLE
            binding.txtEmpty.visibility = View.VISIBLE
            binding.recyclerVeiw.visibility = View.GONE
        } else {
            binding.empty.visibility = View.GONE
            binding.txtEmpty.visibility = View.GONE
            binding.recyclerVeiw.visibility = View.VISIBLE
        }
    }

    /**
     * Only the key's first character picks the comparator. For example, a key starting with 'a'
     * sorts by ArtistComparator, while lists of zero or one song are left as they are. An empty
     * key, or a call while isSorting is true, does nothing and saves nothing.
     */
    private fun sortSongs(sortValue: String) {
        if (sortValue.isNotEmpty() && !isSorting) {
            isSorting = true
            when (sortValue[0]) {
                't' -> AppState.songs.apply {
                    if (size > 1) sortWith(TitleComparator())
                }.also { isSorting = false}
                'a' -> AppState.songs.apply {
                    if (size > 1) sortWith(ArtistComparator())
                }.also { isSorting = false }
                'r' -> AppState.songs.apply {
                    if (size > 1) sortWith(DateModifiedComparator())
                }.also { isSorting = false }
            }
            // The key is saved again even when its first character matched no branch.
            savevalue.save(sortValue)
        }
    }

}
