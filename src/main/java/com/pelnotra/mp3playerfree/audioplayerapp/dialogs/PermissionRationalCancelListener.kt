/*
 * A click callback in function form that closes the given rationale dialog and does nothing else.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import android.view.View

/**
 * Dismisses the dialog when clicked.
 */
internal class PermissionRationalCancelListener(
    private val dialog: PermissionRationalDialog
) : (View) -> Unit {

    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
