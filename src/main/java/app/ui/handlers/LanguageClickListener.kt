/*
 * Runs one of three click actions on the language screen, chosen once by clickAction when the
 * listener is built. Any value other than 0 or 1 falls through to popping the back stack, and each
 * action logs an event first.
 */
package app.ui.handlers

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.navigation.fragment.findNavController
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.LanguageFragment

class LanguageClickListener(
    private val fragment: LanguageFragment,
    private val clickAction: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (clickAction) {
            0 -> { // Show the keyboard and pass the click on to the search field
                (fragment.activity as MainActivity?)?.logFirebaseEvent("langfragment_btnabck")
                // A failure to get or use the input method is printed and ignored, so the search
                // field still receives the click.
                try {
                    val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // binding!! throws if the fragment's view binding is null.
                fragment.binding!!.searchText.performClick()
            }
            1 -> { // Focus the search field
                (fragment.activity as MainActivity?)?.logFirebaseEvent("langfragment_search")
                fragment.binding!!.searchText.requestFocusFromTouch()
                // searchActive is only ever set to true here, so a field with text leaves the flag
                // as it was.
                if (fragment.binding!!.searchText.text.isBlank()) {
                    fragment.searchActive = true
                }
            }
            else -> { // Navigate back
                (fragment.activity as MainActivity?)?.logFirebaseEvent("langfragment_btnback")
                fragment.findNavController().popBackStack()
            }
        }
    }
}
