/*
 * Binds the artist details layout by finding every view the screen uses once, when the binding is
 * built, and holding each as a field. There are two ways in. bind wraps a view that is already
 * inflated. inflate inflates fragment_album_artist_details and then goes through bind, so both
 * ways find the same views. FragmentArtistDetailsBinding is an alias of this class, so code using
 * either name shares one type.
 */
package dc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView

/** ArtistDetailsFragment's binding: the same screen. */
typealias FragmentArtistDetailsBinding = AlbumArtistDetailsBinding

/** An artist's screen (R.layout.fragment_album_artist_details). */
class AlbumArtistDetailsBinding private constructor(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    val ivBackButton: View = root.findViewById(R.id.ivBackButton)
    val ivSearchButton: View = root.findViewById(R.id.ivSearchButton)
    val ivMenuButton: View = root.findViewById(R.id.ivMenuButton)
    val rootScrollLayout: View = root.findViewById(R.id.rootScrollLayout)
    val ivArtistImage: ImageFilterView = root.findViewById(R.id.ivArtistImage)
    val tvArtistName: TextView = root.findViewById(R.id.tvArtistName)
    val tvTracksAndAlbumCount: TextView = root.findViewById(R.id.tvTracksAndAlbumCount)
    val ivShuffleButton: View = root.findViewById(R.id.ivShuffleButton)
    val ivPlayAlbumButton: View = root.findViewById(R.id.ivPlayAlbumButton)
    /**
     * ivRepeatModeButton is typed ImageView, unlike the other buttons here, so its icon can be
     * swapped through the binding without a cast.
     */
    val ivRepeatModeButton: ImageView = root.findViewById(R.id.ivRepeatModeButton)
    val nativeAdContainer: NativeAdView = root.findViewById(R.id.nativeAdContainer)
    val tvSongsTitle: TextView = root.findViewById(R.id.tvSongsTitle)
    val rvArtistSongs: RecyclerView = root.findViewById(R.id.rvArtistSongs)
    val tvAlbumsTitle: TextView = root.findViewById(R.id.tvAlbumsTitle)
    val rvMoreAlbums: RecyclerView = root.findViewById(R.id.rvMoreAlbums)
    val tvAboutContent: TextView = root.findViewById(R.id.tvAboutContent)

    companion object {
        // bind inflates nothing. Each lookup searches below the view it is given, so that view
        // must be the layout's root or a tree that holds all these ids.
        fun bind(view: View) = AlbumArtistDetailsBinding(view)

        // inflate goes through bind, so there is a single way of building the binding. With
        // attachToParent true, the inflater returns the parent, and bind then searches the
        // parent's whole tree.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.fragment_album_artist_details, parent, attachToParent))
    }
}
