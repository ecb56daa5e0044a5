package watchers

import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.appLanguage.AppLanguageFragment

/**
 * A merged search-field watcher; case 2 is the app language screen's: with text typed the field
 * offers to clear it, with none to speak instead.
 */
class FragmentTextWatcher(private val fragment: Fragment, private val case: Int) : TextWatcher {
    override fun afterTextChanged(text: Editable?) {
        // Cases other than 2 do nothing here.
        if (case != 2) return
        // fragment must be an AppLanguageFragment for case 2, or the cast throws.
        val binding = (fragment as AppLanguageFragment).binding ?: return
        // Exactly one of the clear and mic buttons shows.
        binding.ivClearBtn.isVisible = !text.isNullOrEmpty()
        binding.ivMicBtn.isVisible = text.isNullOrEmpty()
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
}
