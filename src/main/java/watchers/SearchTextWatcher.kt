package watchers

import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.appLanguage.AppLanguageFragment

/**
 * A merged search-field watcher; case 0 is the app language screen's search: the list shows the
 * languages whose names hold the typed text.
 */
class SearchTextWatcher(private val fragment: Fragment, @Suppress("unused") private val binding: Any, private val case: Int) : TextWatcher {
    override fun afterTextChanged(text: Editable?) {
        if (case != 0) return
        val screen = fragment as AppLanguageFragment
        val query = text.toString().trim()
        screen.languageList.clear()
        screen.languageList.addAll(screen.allLanguages.filter { it.name.contains(query, ignoreCase = true) })
        screen.adapter?.submitList(screen.languageList)
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
}
