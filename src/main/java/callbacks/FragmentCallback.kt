package callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.mp.musicplayer.ui.fragments.UserFeedbackFragment

/**
 * The feedback screen's picker result: each picked image is added, up to 10, and the strip is redrawn.
 */
class FragmentCallback(private val fragment: UserFeedbackFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        if (result.resultCode != Activity.RESULT_OK || data == null) return
        val clip = data.clipData
        // A multi-pick arrives as clipData, a single pick only as data; neither gives an empty
        // list.
        val picked = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data.data)
        // Picks past 10 are dropped silently, counting the screenshots already held.
        for (uri in picked) if (fragment.screenshotUris.size < 10) fragment.screenshotUris.add(uri)
        fragment.displayScreenshots()
    }
}
