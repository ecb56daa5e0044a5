package app.dialogs

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.mp.musicplayer.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The one-second wait runs before the switch to Main, so the settings screen opens about a second
 * after the call.
 */
suspend fun showDialogCoroutine(activity: MainActivity) {
    // Introduce a delay of 1000 milliseconds (1 second)
    delay(1000)

    // Switch to the main dispatcher
    withContext(Dispatchers.Main) {
        // This block runs on the main thread

        // Create an Intent to open the app settings
        val uri: Uri = Uri.fromParts("package", activity.applicationContext.packageName, null)
        // The "package" scheme with this app's own name opens this app's details page in system
        // settings.
        val settingsIntent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = uri
        }

        // Start the activity for a result, using the settingsIntent
        activity.startActivityForResult(settingsIntent, 1111)
    }
}
