package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The add-to-playlist dialog's binding (R.layout.dialog_add_to_playlist). */
class DialogArtistMenuBinding private constructor(val root: View) {
    val ivBackArrow: View = root.findViewById(R.id.ivBackArrow)
    val createPlaylistBtn: View = root.findViewById(R.id.createPlaylistBtn)
    val rvAllPlaylist: RecyclerView = root.findViewById(R.id.rvAllPlaylist)

    companion object {
        fun bind(view: View) = DialogArtistMenuBinding(view)
    }
}
