/*
 * A click callback in function form that closes the rationale dialog and then opens this app's
 * details page in system settings.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity

/**
 * Dismisses the dialog and opens the app's details page in the system settings.
 */
internal class PermissionRationalSettingsListener(
    private val dialog: PermissionRationalDialog,
    private val fragmentActivity: FragmentActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
        // The activity passed in must be a MainActivity, or this cast throws ClassCastException.
        val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", (fragmentActivity as MainActivity).packageName, null))
        // The launch goes through the dialog right after dismiss, so it relies on the fragment
        // still being attached.
        dialog.startActivity(i)
    }
}
