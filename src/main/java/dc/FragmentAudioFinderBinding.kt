/*
 * Inflates the audio finder layout and holds its buttons, cover, title and subtitle, all found
 * once when the binding is built. It also holds four group views: start, listening, result and not
 * found. They are plain Views, through which the screen can switch between its states. Only
 * inflate makes one.
 */
package dc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The audio finder's binding (R.layout.fragment_audio_finder). */
class FragmentAudioFinderBinding private constructor(val root: View) {
    val crossBtn: View = root.findViewById(R.id.crossBtn)
    val audioFinderAnimation: View = root.findViewById(R.id.audioFinderAnimation)
    val findAudioBtn: View = root.findViewById(R.id.findAudioBtn)
    val cancelBtn: View = root.findViewById(R.id.cancelBtn)
    val coverArt: ImageView = root.findViewById(R.id.coverArt)
    val title: TextView = root.findViewById(R.id.title)
    val subtitle: TextView = root.findViewById(R.id.subtitle)
    val playBtn: View = root.findViewById(R.id.playBtn)
    val shareBtn: View = root.findViewById(R.id.shareBtn)
    /**
     * tryAnotherTuneBtn and trySecondAnotherTuneBtn are distinct views with distinct ids, so each
     * one needs its own listener.
     */
    val tryAnotherTuneBtn: View = root.findViewById(R.id.tryAnotherTuneBtn)
    val trySecondAnotherTuneBtn: View = root.findViewById(R.id.trySecondAnotherTuneBtn)
    /**
     * The four groups are handled only through View members such as visibility. Nothing in the
     * binding keeps them from showing at the same time.
     */
    val initViewsGroup: View = root.findViewById(R.id.initViewsGroup)
    val listeningDataGroup: View = root.findViewById(R.id.listeningDataGroup)
    val dataGroup: View = root.findViewById(R.id.dataGroup)
    val cantFindGroup: View = root.findViewById(R.id.cantFindGroup)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentAudioFinderBinding(inflater.inflate(R.layout.fragment_audio_finder, parent, attachToParent))
    }
}
