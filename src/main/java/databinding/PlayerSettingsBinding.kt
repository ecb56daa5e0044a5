/*
 * Inflates the language onboarding layout and keeps seven views found once at construction. flagIv
 * and selectedImage are ImageView and selectedLanguageText is a TextView, so their content can be
 * set without a cast. btnNextArrow and toolbar are plain View, and appLanguageRv is a
 * RecyclerView. When attachToParent is true, root is the parent and the lookups cover its whole
 * subtree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView

/** The language onboarding screen's binding (R.layout.fragment_onboarding_language). */
class PlayerSettingsBinding private constructor(val root: View) {
    val appLanguageRv: RecyclerView = root.findViewById(R.id.appLanguageRv)
    val btnNextArrow: View = root.findViewById(R.id.btnNextArrow)
    val flagIv: ImageView = root.findViewById(R.id.flagIv)
    val nativeAdContainer: NativeAdView = root.findViewById(R.id.nativeAdContainer)
    val selectedImage: ImageView = root.findViewById(R.id.selectedImage)
    val selectedLanguageText: TextView = root.findViewById(R.id.selectedLanguageText)
    val toolbar: View = root.findViewById(R.id.toolbar)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            PlayerSettingsBinding(inflater.inflate(R.layout.fragment_onboarding_language, parent, attachToParent))
    }
}
