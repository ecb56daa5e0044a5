package watchers

import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import bindings.SearchFragmentBinding
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.FragmentSearchBinding
import com.pelnotra.mp3playerfree.audioplayerapp.ui.search.SearchFragment
import im.gone
import im.visible
import searchbase.BaseSearchFragment

/**
 * A search field's text: each change searches again (case 1: inside a playlist, album or artist;
 * case 2: the library); the mic shows while the field is empty, the clear button otherwise.
 */
class SearchTextWatcher(private val fragment: Fragment, private val binding: Any, private val case: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val query = s.toString().trim()
        when (case) {
            1 -> (binding as SearchFragmentBinding).apply {
                if (query.isEmpty()) ivClearBtn.gone() else ivClearBtn.visible()
                if (query.isEmpty()) ivMicBtn.visible() else ivMicBtn.gone()
                (fragment as BaseSearchFragment).searchSongs(query)
            }
            2 -> (binding as FragmentSearchBinding).apply {
                if (query.isEmpty()) ivClearBtn.gone() else ivClearBtn.visible()
                if (query.isEmpty()) ivMicBtn.visible() else ivMicBtn.gone()
                (fragment as SearchFragment).onSearchQueryChanged(query)
            }
        }
    }
}
