package callbacks

import android.widget.ImageView

/**
 * Only a holder for the nested callback; it declares nothing itself.
 */
interface ListenAgainAdapter {
    /** A screen with a language list: told the row that was picked. */
    interface AudioCallBacks {
        fun onLanguageSelected(view: ImageView, code: String)
    }
}
