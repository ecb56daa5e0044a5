/*
 * Keeps the main screen's top bar, mini player, shared page state and title in step with the
 * ViewPager2 page, which runs from 0 to 4. Each selection hides the search bar and keyboard and
 * shows the search button. It also sets the actions row and sort button by page, writes position
 * to AppState.currentPage and AppState.selectedPage, and recolours the bottom navigation.
 */
package app.ui.handlers

import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.viewpager2.widget.ViewPager2
import com.mp.musicplayer.ui.fragments.MainFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import state.AppState

class MainPageChangeListener(
    private val fragment: MainFragment
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        // The sort button is hidden only for page 4 and shown again only for pages other than 1, 2
        // and 4. Pages 1 and 2 therefore keep whatever sort-button state the previous page left.
        if (position == 4) {
            fragment.binding.layoutTopBar.btnSort.visibility = View.GONE
        }

        Log.i("TAGHello", "onPageSelected: Hello")

        // Page 2 leaves the mini player's visibility untouched, unlike every other page.
        if (position == 2) {
            fragment.binding.layoutTopBar.actionsLayout.visibility = View.GONE
            fragment.binding.layoutTopBar.btnSearch.visibility = View.VISIBLE
            fragment.binding.layoutTopBar.searchBar.visibility = View.GONE
            try {
                val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(fragment.view?.windowToken, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Pages 0 and 3 show the actions row. Pages 1 and 4 hide it, as page 2 does above.
            if (position != 1 && position != 4) {
                fragment.binding.layoutTopBar.actionsLayout.visibility = View.VISIBLE
                fragment.binding.layoutTopBar.btnSort.visibility = View.VISIBLE
            } else {
                fragment.binding.layoutTopBar.actionsLayout.visibility = View.GONE
            }
            fragment.binding.layoutTopBar.btnSearch.visibility = View.VISIBLE
            fragment.binding.layoutTopBar.searchBar.visibility = View.GONE

            try {
                val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(fragment.view?.windowToken, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The mini player is shown only while a song is loaded and there are songs to play
            val song = fragment.mainViewModel.currentMediaItem.value
            // The mini player appears only when the current item has a non-empty title and
            // playQueue is not empty; a null item keeps it hidden.
            if (!song?.title.isNullOrEmpty()) {
                if (AppState.playQueue.isNotEmpty()) {
                    Log.i("onPageSelected22", "onPageSelected:${fragment.mainViewModel.currentMediaItem.value?.title} ")
                    fragment.binding.musicPlay.root.visibility = View.VISIBLE
                } else {
                    fragment.binding.musicPlay.root.visibility = View.GONE
                }
            } else {
                fragment.binding.musicPlay.root.visibility = View.GONE
            }
        }

        // currentPage and selectedPage both receive the same position, and the bottom navigation
        // is recoloured between the two writes.
        AppState.currentPage.value = position
        fragment.updateBottomNavColors(position)
        AppState.selectedPage.value = position

        // A position outside 0 to 4 leaves the title unchanged. Page 4 uses a fixed string rather
        // than a resource.
        when (position) {
            0 -> fragment.binding.layoutTopBar.musicPlayer.text = fragment.getString(R.string.songs)
            1 -> fragment.binding.layoutTopBar.musicPlayer.text = fragment.getString(R.string.artist)
            2 -> fragment.binding.layoutTopBar.musicPlayer.text = fragment.getString(R.string.playlist)
            3 -> fragment.binding.layoutTopBar.musicPlayer.text = fragment.getString(R.string.favourite)
            4 -> fragment.binding.layoutTopBar.musicPlayer.text = "Library"
        }
    }
}
