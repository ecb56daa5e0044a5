/*
 * Wraps a lyrics layout that is already inflated, finding its lyrics text and no-lyrics message
 * once, in bind. It has no inflate.
 */
package i7

import android.view.View
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The lyrics screen's binding (R.layout.fragment_lyrics). */
class FragmentLyricsBinding private constructor(val root: View) {
    val tvLyrics: TextView = root.findViewById(R.id.tvLyrics)
    val tvNoLyricsFound: TextView = root.findViewById(R.id.tvNoLyricsFound)

    companion object {
        fun bind(view: View) = FragmentLyricsBinding(view)
    }
}
