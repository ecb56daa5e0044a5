/*
 * Inflates the song info dialog's layout and finds its five text views and OK button once, when
 * the binding is built, so callers read them as fields. The constructor is private, so inflate is
 * the only way to get one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The song info dialog's binding (R.layout.dialog_song_info). */
class SongInfoBinding private constructor(val root: View) {
    val fileNameTv: TextView = root.findViewById(R.id.fileNameTv)
    val artistNameTv: TextView = root.findViewById(R.id.artistNameTv)
    val fileLocationTv: TextView = root.findViewById(R.id.fileLocationTv)
    val fileSizeTv: TextView = root.findViewById(R.id.fileSizeTv)
    val fileDateTv: TextView = root.findViewById(R.id.fileDateTv)
    val okBtn: View = root.findViewById(R.id.okBtn)

    companion object {
        // When attachToParent is true, LayoutInflater returns the parent instead of the new
        // layout, so root becomes the parent and each lookup searches the parent's whole tree.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SongInfoBinding(inflater.inflate(R.layout.dialog_song_info, parent, attachToParent))
    }
}
