package watchers

import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import bindings.SearchFragmentBinding
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.FragmentSearchBinding
import com.pelnotra.mp3playerfree.audioplayerapp.ui.appLanguage.AppLanguageFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.search.SearchFragment
import im.gone
import im.visible
import searchbase.BaseSearchFragment

/**
 * A merged search-field watcher. Case 0 is the app language screen's search: the list shows the
 * languages whose names hold the typed text. Otherwise each change searches again (case 1: inside a
 * playlist, album or artist; case 2: the library); the mic shows while the field is empty, the clear
 * button otherwise.
 */
class SearchTextWatcher(private val fragment: Fragment, private val binding: Any, private val case: Int) : TextWatcher {
    override fun afterTextChanged(text: Editable?) {
        // Trimmed, so spaces alone count as an empty query.
        val query = text.toString().trim()
        when (case) {
            0 -> {
                val screen = fragment as AppLanguageFragment
                screen.languageList.clear()
                // An empty query keeps every language, since every name contains "".
                screen.languageList.addAll(screen.allLanguages.filter { it.name.contains(query, ignoreCase = true) })
                screen.adapter?.submitList(screen.languageList)
            }
            // binding must match case, SearchFragmentBinding for 1 and FragmentSearchBinding for
            // 2, or the cast throws.
            1 -> (binding as SearchFragmentBinding).apply {
                // Exactly one of the clear and mic buttons shows.
                if (query.isEmpty()) ivClearBtn.gone() else ivClearBtn.visible()
                if (query.isEmpty()) ivMicBtn.visible() else ivMicBtn.gone()
                (fragment as BaseSearchFragment).searchSongs(query)
            }
            2 -> (binding as FragmentSearchBinding).apply {
                // Same rule as case 1: an empty query shows only the mic.
                if (query.isEmpty()) ivClearBtn.gone() else ivClearBtn.visible()
                if (query.isEmpty()) ivMicBtn.visible() else ivMicBtn.gone()
                (fragment as SearchFragment).onSearchQueryChanged(query)
            }
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
}
