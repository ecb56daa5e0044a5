package playerui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.lyrics.LyricsFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.upNextQueue.UpNextQueueFragment

/** The player's options sheet: its tabs, the up-next queue and the playing song's lyrics. */
class PlayerBottomOptionsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_player_bottom_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Any tab other than 1 shows up next.
                showOption(tab.position)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // Reselecting does nothing, so the open page keeps its state.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        showOption(0) // the tabs start on up next, also when the sheet is made again
    }

    /** Tab 0 shows the up-next queue, tab 1 the lyrics (read when the tab opens). */
    private fun showOption(position: Int) = childFragmentManager.beginTransaction()
        .replace(R.id.upNextContainer, if (position == 1) LyricsFragment() else UpNextQueueFragment()).commit()
}
