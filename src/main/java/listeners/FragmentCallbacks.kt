package listeners

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

/** The add-songs screen: told when the picked songs change. */
interface FragmentCallbacks {
    /**
     * This has no default body, so every implementer must handle the changed picks.
     */
    fun updateAddButtonVisibility(dataSet: ArrayList<Song>)
}
