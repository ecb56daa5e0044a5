/*
 * Inflates the videos layout and keeps three views found once at construction: the list, the
 * empty-state group as a plain View, and the ad container typed NativeAdView. When attachToParent
 * is true, root is the parent, so the lookups cover its whole subtree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView

/** The videos tab's binding (R.layout.fragment_all_videos). */
class FragmentAllVideosBinding private constructor(val root: View) {
    val rvAllVideos: RecyclerView = root.findViewById(R.id.rvAllVideos)
    val noVideoGroup: View = root.findViewById(R.id.noVideoGroup)
    val nativeAdContainer: NativeAdView = root.findViewById(R.id.nativeAdContainer)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentAllVideosBinding(inflater.inflate(R.layout.fragment_all_videos, parent, attachToParent))
    }
}
