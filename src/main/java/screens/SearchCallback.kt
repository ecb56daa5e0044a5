/*
 * Serves a search screen both as the receiver of a speech-recognition activity's result and as its
 * Back handler. Both paths reach the fragment only through its binding or navigation controller,
 * and the class keeps no state of its own.
 */
package screens

import android.app.Activity
import android.speech.RecognizerIntent
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.pelnotra.mp3playerfree.audioplayerapp.ui.search.SearchFragment
import jk.findNavControllerOrNull

/**
 * The library search's voice result, which becomes the search text, and its Back, which leaves
 * the screen.
 */
class SearchCallback(private val fragment: SearchFragment) : ActivityResultCallback<ActivityResult>, (OnBackPressedCallback) -> Unit {
    override fun onActivityResult(result: ActivityResult) {
        // A cancelled or failed recognition leaves the search text as it was.
        if (result.resultCode != Activity.RESULT_OK) return
        // Only the recogniser's first candidate is used; a missing intent or empty list ends here.
        val spoken = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull() ?: return
        fragment.binding?.etSearchView?.setText(spoken)
    }

    override fun invoke(callback: OnBackPressedCallback) {
        // When no navigation controller is found, nothing happens.
        fragment.findNavControllerOrNull()?.navigateUp()
    }
}
