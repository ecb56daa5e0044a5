package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The albums tab's binding (R.layout.fragment_albums). */
class FragmentAlbumsBinding private constructor(val root: View) {
    val rvAlbums: RecyclerView = root.findViewById(R.id.rvAlbums)
    val noAlbumGroup: View = root.findViewById(R.id.noAlbumGroup)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentAlbumsBinding(inflater.inflate(R.layout.fragment_albums, parent, attachToParent))
    }
}
