package databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

/** An R8-merged binding: case 1 is the top albums tile (R.layout.top_album_tiles), its views looked up by TopAlbumTiles. */
class ListenAgainTilesBinding(
    val root: ConstraintLayout,
    val rvTopAlbums: RecyclerView,
    val topAlbumGroup: Group,
    val tvTopAlbumsTitle: TextView,
    val case: Int,
)
