package backpress

import androidx.activity.OnBackPressedCallback

/** Back on a screen that handles it itself (merged lambda; case 1, the video player): runs onBack. */
class BackPressedCallback(private val onBack: () -> Unit, private val case: Int) : OnBackPressedCallback(true) {
    /**
     * Enabled from creation, so it takes every back press until disabled or removed.
     */
    override fun handleOnBackPressed() = onBack()
}
