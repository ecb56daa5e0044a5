package observers

import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.ui.search.SearchFragment
import im.gone
import im.visible

/** The search results changed (case 7): the empty state shows only while there are none. */
class SearchAdapterObserver(private val fragment: SearchFragment, private val case: Int) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        // This returns when the binding is gone, since a change can arrive after the view is
        // destroyed.
        val binding = fragment.binding ?: return
        // Only whole-list changes are handled here; item inserts or removes leave the empty state
        // as it was.
        if (fragment.searchAdapter.itemCount == 0) binding.noSearchGroup.visible() else binding.noSearchGroup.gone()
    }
}
