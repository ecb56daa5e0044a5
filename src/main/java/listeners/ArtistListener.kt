package listeners

import androidx.constraintlayout.utils.widget.ImageFilterView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist

/** A tap on an artist: its details, the picture shared into them. */
interface ArtistListener {
    /**
     * This has no default body, so every implementer must handle the tap itself.
     */
    fun onArtistClick(position: Int, artistList: List<Artist>, imageView: ImageFilterView)
}
