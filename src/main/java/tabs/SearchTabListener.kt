package tabs

import com.google.android.material.tabs.TabLayout
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.FragmentSearchBinding
import com.pelnotra.mp3playerfree.audioplayerapp.ui.search.SearchFragment
import im.gone
import im.visible

/**
 * A search tab (case 1) picks what the library search looks for; picking one while the video
 * site's results show brings the library's results back.
 */
class SearchTabListener(private val fragment: SearchFragment, private val binding: FragmentSearchBinding, private val case: Int) :
    TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Any tab pick replaces the video site's results with the library's.
        binding.youTubeWebView.gone()
        binding.youTubeSearchBtn.isSelected = false
        binding.rvSearch.visible()
        // Searches again with the trimmed text, so the new tab's results replace the old ones.
        fragment.performSearch(binding.etSearchView.text.trim().toString())
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    /**
     * Picking the same tab again doesn't search again.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
