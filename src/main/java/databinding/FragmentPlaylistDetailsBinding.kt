/*
 * Inflates the playlist details layout and looks up eighteen views once at construction.
 * headerDataGroup, selectedDataGroup and playingControlsGroup are plain View, so only View members
 * such as visibility are reachable on them without a cast. selectionModeNumber is typed
 * NumberRollView and ivPlaylistCover ImageFilterView, so their own methods are available. With
 * attachToParent true, root is the parent and the lookups run over its whole subtree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView
import com.pelnotra.mp3playerfree.audioplayerapp.views.NumberRollView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** A playlist's screen (R.layout.fragment_playlist_details). */
class FragmentPlaylistDetailsBinding private constructor(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    val ivBackButton: View = root.findViewById(R.id.ivBackButton)
    val ivSelectAllButton: View = root.findViewById(R.id.ivSelectAllButton)
    val ivSearchButton: View = root.findViewById(R.id.ivSearchButton)
    val ivMenuButton: View = root.findViewById(R.id.ivMenuButton)
    val ivPlaylistCover: ImageFilterView = root.findViewById(R.id.ivPlaylistCover)
    val headerDataGroup: View = root.findViewById(R.id.headerDataGroup)
    val tvPlaylistTitle: TextView = root.findViewById(R.id.tvPlaylistTitle)
    val tvTracksCountAndDuration: TextView = root.findViewById(R.id.tvTracksCountAndDuration)
    val selectedDataGroup: View = root.findViewById(R.id.selectedDataGroup)
    val selectionModeNumber: NumberRollView = root.findViewById(R.id.selectionModeNumber)
    val playingControlsGroup: View = root.findViewById(R.id.playingControlsGroup)
    /**
     * ivPlayButton is plain View while ivShuffleButton and ivRepeatModeButton are ImageView, so
     * only the latter two accept image calls without a cast.
     */
    val ivPlayButton: View = root.findViewById(R.id.ivPlayButton)
    val ivShuffleButton: ImageView = root.findViewById(R.id.ivShuffleButton)
    val ivRepeatModeButton: ImageView = root.findViewById(R.id.ivRepeatModeButton)
    val btnAddSongs: View = root.findViewById(R.id.btnAddSongs)
    /**
     * nativeAdContainer keeps its NativeAdView type, so that class's members are reachable
     * directly.
     */
    val nativeAdContainer: NativeAdView = root.findViewById(R.id.nativeAdContainer)
    val rvPlaylistSongs: RecyclerView = root.findViewById(R.id.rvPlaylistSongs)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentPlaylistDetailsBinding(inflater.inflate(R.layout.fragment_playlist_details, parent, attachToParent))
    }
}
