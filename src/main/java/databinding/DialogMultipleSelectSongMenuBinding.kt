/*
 * Inflates the menu for several selected songs and caches its four actions: add to queue, add to
 * playlist, share and delete. The delete entry is typed TextView, so its label can be set through
 * this field, unlike the other three plain views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The multiple-selection menu's binding (R.layout.dialog_multiple_select_song_menu). */
class DialogMultipleSelectSongMenuBinding private constructor(val root: View) {
    val btnAddToQueue: View = root.findViewById(R.id.btnAddToQueue)
    val btnAddToPlaylist: View = root.findViewById(R.id.btnAddToPlaylist)
    val btnShare: View = root.findViewById(R.id.btnShare)
    val btnDeleteSong: TextView = root.findViewById(R.id.btnDeleteSong)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogMultipleSelectSongMenuBinding(inflater.inflate(R.layout.dialog_multiple_select_song_menu, parent, attachToParent))
    }
}
