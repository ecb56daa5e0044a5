/*
 * Wraps an already inflated app-language view and looks up, by id under root, the views that
 * screen uses: toolbar, back arrow, flag, language label, search field with its buttons, and the
 * language list.
 */
package bindings

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The app language screen's binding (R.layout.fragment_app_language). */
class AppLanguageBinding private constructor(val root: View) {
    /**
     * Every lookup runs once, in the constructor. The fields then hold the same views for as long
     * as the binding lives.
     */
    val toolbar: View = root.findViewById(R.id.toolbar)
    val ivBackArrow: View = root.findViewById(R.id.ivBackArrow)
    val flagIv: ImageView = root.findViewById(R.id.flagIv)
    val tvCurrentLanguage: TextView = root.findViewById(R.id.tvCurrentLanguage)
    val etSearchView: EditText = root.findViewById(R.id.etSearchView)
    val ivMicBtn: View = root.findViewById(R.id.ivMicBtn)
    val ivClearBtn: View = root.findViewById(R.id.ivClearBtn)
    val rvAppLanguages: RecyclerView = root.findViewById(R.id.rvAppLanguages)

    companion object {
        // bind does not inflate anything. The view passed in must already contain all of these
        // ids.
        fun bind(view: View) = AppLanguageBinding(view)
    }
}
