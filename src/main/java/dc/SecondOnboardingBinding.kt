/*
 * Inflates the second onboarding screen and keeps its toolbar, skip text, audio and video choices
 * and native ad container. Each is found once, when the binding is built, and the private
 * constructor makes inflate the only way in.
 */
package dc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView

/** The second onboarding screen's binding (R.layout.fragment_second_onboarding). */
class SecondOnboardingBinding private constructor(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    /**
     * skipBtn is typed TextView, so its text can be set through the binding without a cast.
     */
    val skipBtn: TextView = root.findViewById(R.id.skipBtn)
    val audioBtn: View = root.findViewById(R.id.audioBtn)
    val videoBtn: View = root.findViewById(R.id.videoBtn)
    val nativeAdContainer: NativeAdView = root.findViewById(R.id.nativeAdContainer)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SecondOnboardingBinding(inflater.inflate(R.layout.fragment_second_onboarding, parent, attachToParent))
    }
}
