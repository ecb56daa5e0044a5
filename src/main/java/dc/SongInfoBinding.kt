/*
 * Despite its name, this inflates the library tab's layout, not the song info dialog. The class
 * with the same simple name in the databinding package binds that dialog, so the import decides
 * which one is meant. It holds the audio finder entry, two seasonal cards with their try-now
 * buttons, two native ad containers and a no-music group, all found once when the binding is
 * built.
 */
package dc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView

/** The library tab's binding (R.layout.fragment_library), under the name LibraryFragment uses. */
class SongInfoBinding private constructor(val root: View) {
    val audioFinderLayout: View = root.findViewById(R.id.audioFinderLayout)
    val tryNowBtn: View = root.findViewById(R.id.tryNowBtn)
    /**
     * Each seasonal card and its try-now button are separate views, so each needs its own
     * handling.
     */
    val christmasCard: View = root.findViewById(R.id.christmasCard)
    val tryNowChristmasBtn: View = root.findViewById(R.id.tryNowChristmasBtn)
    val newYearCard: View = root.findViewById(R.id.newYearCard)
    val tryNowNewYearBtn: View = root.findViewById(R.id.tryNowNewYearBtn)
    val topNativeAdContainer: NativeAdView = root.findViewById(R.id.topNativeAdContainer)
    val bottomNativeAdContainer: NativeAdView = root.findViewById(R.id.bottomNativeAdContainer)
    val noMusicGroup: View = root.findViewById(R.id.noMusicGroup)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SongInfoBinding(inflater.inflate(R.layout.fragment_library, parent, attachToParent))
    }
}
