/*
 * Wraps an already inflated search screen view and looks up its toolbar, search field with its
 * buttons, result list and two other views, once, by id.
 */
package bindings

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** InnerSongsSearchFragment's binding (R.layout.fragment_inner_songs_search). */
class SearchFragmentBinding private constructor(val root: View) {
    /**
     * toolbar is typed ViewGroup, so the view with this id must be a ViewGroup or the cast fails
     * when the binding is built.
     */
    val toolbar: ViewGroup = root.findViewById(R.id.toolbar)
    val ivBackArrow: View = root.findViewById(R.id.ivBackArrow)
    val etSearchView: EditText = root.findViewById(R.id.etSearchView)
    val ivMicBtn: View = root.findViewById(R.id.ivMicBtn)
    val ivClearBtn: View = root.findViewById(R.id.ivClearBtn)
    val rvPlaylistSongs: RecyclerView = root.findViewById(R.id.rvPlaylistSongs)
    val noSearchGroup: View = root.findViewById(R.id.noSearchGroup)
    val keyboardPopUp: View = root.findViewById(R.id.keyboardPopUp)

    companion object {
        // bind does not inflate anything. The view passed in must already contain all of these
        // ids.
        fun bind(view: View) = SearchFragmentBinding(view)
    }
}
