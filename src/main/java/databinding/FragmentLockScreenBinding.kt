/*
 * Inflates the lock-screen layout and keeps ten views found once at construction: lockScreenBg,
 * the time and date labels, the song art and text, three playback buttons and tvSlideHandler. The
 * buttons are typed ImageView, so setImageResource and similar calls need no cast. When
 * attachToParent is true, root is the parent and the lookups run over its whole subtree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The lock-screen player's binding (R.layout.fragment_lock_screen). */
class FragmentLockScreenBinding private constructor(val root: View) {
    val lockScreenBg: View = root.findViewById(R.id.lockScreenBg)
    val tvTime: TextView = root.findViewById(R.id.tvTime)
    val tvDate: TextView = root.findViewById(R.id.tvDate)
    val ivSongArt: ImageView = root.findViewById(R.id.ivSongArt)
    val tvSongTitle: TextView = root.findViewById(R.id.tvSongTitle)
    val tvArtistName: TextView = root.findViewById(R.id.tvArtistName)
    val ivPreviousButton: ImageView = root.findViewById(R.id.ivPreviousButton)
    val ivPlayPauseButton: ImageView = root.findViewById(R.id.ivPlayPauseButton)
    val ivNextButton: ImageView = root.findViewById(R.id.ivNextButton)
    val tvSlideHandler: TextView = root.findViewById(R.id.tvSlideHandler)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentLockScreenBinding(inflater.inflate(R.layout.fragment_lock_screen, parent, attachToParent))
    }
}
