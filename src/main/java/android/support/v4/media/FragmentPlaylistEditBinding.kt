package android.support.v4.media

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The R8-merged view binding of R.layout.fragment_playlist_edit (case 5), whose views
 * PlaylistEditFragment finds.
 */
@Suppress("ClassName", "UNUSED_PARAMETER")
class FragmentPlaylistEditBinding(
    val root: ConstraintLayout,
    val etPlaylistName: View,
    val ivCrossButton: View,
    val ivPlaylistCover: View,
    val ivTickButton: View,
    val rvPlaylistSongs: View,
    val toolbar: View,
    val tvPlaylistName: View,
    case: Int,
)
