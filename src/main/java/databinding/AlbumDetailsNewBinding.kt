/*
 * Holds typed references to the album screen's views, each found once when the binding is built.
 * The only way to get one is inflate, which inflates fragment_album_details and wraps the result.
 * A fragment then reads these fields instead of calling findViewById itself.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView

/** An album's screen (R.layout.fragment_album_details). */
class AlbumDetailsNewBinding private constructor(val root: View) {
    /**
     * All lookups run in the constructor. The layout must therefore contain every id, or building
     * the binding fails with a null-pointer exception.
     */
    val toolbar: View = root.findViewById(R.id.toolbar)
    val ivBackButton: View = root.findViewById(R.id.ivBackButton)
    val ivSearchButton: View = root.findViewById(R.id.ivSearchButton)
    val ivMenuButton: View = root.findViewById(R.id.ivMenuButton)
    val ivAlbumCover: ImageFilterView = root.findViewById(R.id.ivAlbumCover)
    val tvAlbumTitle: TextView = root.findViewById(R.id.tvAlbumTitle)
    val tvArtistAndTracksCount: TextView = root.findViewById(R.id.tvArtistAndTracksCount)
    val ivFavButton: View = root.findViewById(R.id.ivFavButton)
    val ivShuffleButton: View = root.findViewById(R.id.ivShuffleButton)
    val ivPlayAlbumButton: View = root.findViewById(R.id.ivPlayAlbumButton)
    val ivRepeatModeButton: ImageView = root.findViewById(R.id.ivRepeatModeButton)
    val nativeAdContainer: NativeAdView = root.findViewById(R.id.nativeAdContainer)
    val rvAlbumSongs: RecyclerView = root.findViewById(R.id.rvAlbumSongs)

    companion object {
        // When attachToParent is true and a parent is given, LayoutInflater returns the parent. In
        // that case root is the parent, and the lookups search the parent.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            AlbumDetailsNewBinding(inflater.inflate(R.layout.fragment_album_details, parent, attachToParent))
    }
}
