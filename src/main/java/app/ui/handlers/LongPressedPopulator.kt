/*
 * After a 100 ms pause, refills the long-press adapter on the main thread with the fragment's
 * selected songs and a matching all-false selection list.
 */
package app.ui.handlers

import com.mp.musicplayer.ui.fragments.LongPressedFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Populates the LongPressed screen with selected songs.
 */
suspend fun populateLongPressedAdapter(
    fragment: LongPressedFragment
) {
    delay(100)

    withContext(Dispatchers.Main) {
        // Nothing happens if adapter is null.
        fragment.adapter?.apply {
            songs.clear()
            songs.addAll(fragment.selectedSongs)
            selected.clear()
            repeat(songs.size) { selected.add(false) }
            notifyDataSetChanged()
        }
    }
}
