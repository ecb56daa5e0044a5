/*
 * Callback taking a Boolean that deletes every song in the long-press fragment's songList through
 * MainActivity, passing each deletion a PlaybackStopLambda; the Boolean itself is ignored.
 */
package app.ui.handlers

import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.LongPressedFragment

class LongPressDeleteHandler(
    private val fragment: LongPressedFragment
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        // Delete every song in the fragment's list
        for (song in fragment.songList) {
            (fragment.activity as MainActivity).deleteSong(song, PlaybackStopLambda(fragment))
        }
    }
}
