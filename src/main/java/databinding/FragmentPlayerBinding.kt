/*
 * Binds a player view the caller has already inflated, looking up sixteen views once and storing
 * them. bind itself inflates nothing, so the view passed in must contain every id below.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The full player's binding (R.layout.fragment_player). */
class FragmentPlayerBinding private constructor(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    /**
     * viewPager2 is stored as a ViewPager2, so its adapter and current page are set through that
     * class without a cast.
     */
    val viewPager2: ViewPager2 = root.findViewById(R.id.viewPager2)
    val tvSongTitle: TextView = root.findViewById(R.id.tvSongTitle)
    val tvArtistName: TextView = root.findViewById(R.id.tvArtistName)
    /**
     * sbSongSeekbar is a platform SeekBar, whose setMax and setProgress take int values.
     */
    val sbSongSeekbar: SeekBar = root.findViewById(R.id.sbSongSeekbar)
    val tvSongCurrentDuration: TextView = root.findViewById(R.id.tvSongCurrentDuration)
    val tvSongTotalDuration: TextView = root.findViewById(R.id.tvSongTotalDuration)
    /**
     * The sleep-timer label is a separate TextView from the two duration labels, so each can be
     * updated on its own.
     */
    val tvSleepTimerRemainingValue: TextView = root.findViewById(R.id.tvSleepTimerRemainingValue)
    val ivShuffleButton: ImageView = root.findViewById(R.id.ivShuffleButton)
    val ivPreviousButton: ImageView = root.findViewById(R.id.ivPreviousButton)
    val ivPlayPauseButton: ImageView = root.findViewById(R.id.ivPlayPauseButton)
    val ivNextButton: ImageView = root.findViewById(R.id.ivNextButton)
    val ivRepeatModeButton: ImageView = root.findViewById(R.id.ivRepeatModeButton)
    val ivFavButton: ImageView = root.findViewById(R.id.ivFavButton)
    val ivMenuButton: ImageView = root.findViewById(R.id.ivMenuButton)
    val slidingPanel: View = root.findViewById(R.id.slidingPanel)

    companion object {
        fun bind(view: View) = FragmentPlayerBinding(view)
    }
}
