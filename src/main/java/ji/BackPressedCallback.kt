package ji

import androidx.activity.OnBackPressedCallback

/** Back on the welcome screen does nothing: the pages are left with next, previous or skip. */
class BackPressedCallback : OnBackPressedCallback(true) {
    /**
     * The callback is enabled from construction, so it swallows every back press while it is
     * registered.
     */
    override fun handleOnBackPressed() {
    }
}
