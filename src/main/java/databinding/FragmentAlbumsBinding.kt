/*
 * Finds the albums layout's two views through lazy lookups and also carries three lateinit views
 * that only the secondary constructor fills from views the caller has already found. An instance
 * made by inflate leaves those three unset, so reading one throws
 * UninitializedPropertyAccessException. An instance made by the secondary constructor has them
 * set, while its lazy properties search the root it was given.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView

/**
 * The albums tab's binding (R.layout.fragment_albums), and, as case 4 of the merged binding, the
 * playlist tab's (R.layout.fragment_playlist), whose views PlaylistFragment finds.
 */
class FragmentAlbumsBinding private constructor(val root: View) {
    /**
     * by lazy searches on the first read and then returns the cached view.
     */
    val rvAlbums: RecyclerView by lazy { root.findViewById(R.id.rvAlbums) }
    val noAlbumGroup: View by lazy { root.findViewById(R.id.noAlbumGroup) }

    lateinit var nativeAdContainer: NativeAdView
    lateinit var noPlaylistGroup: Group
    lateinit var rvAllPlaylist: RecyclerView

    @Suppress("UNUSED_PARAMETER")
    constructor(root: ConstraintLayout, nativeAdContainer: NativeAdView, noPlaylistGroup: Group, rvAllPlaylist: RecyclerView, case: Int) : this(root) {
        this.nativeAdContainer = nativeAdContainer
        this.noPlaylistGroup = noPlaylistGroup
        this.rvAllPlaylist = rvAllPlaylist
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentAlbumsBinding(inflater.inflate(R.layout.fragment_albums, parent, attachToParent))
    }
}
