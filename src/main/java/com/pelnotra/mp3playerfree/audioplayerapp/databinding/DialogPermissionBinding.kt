/*
 * Holds the permission dialog's views, which PermissionRationalDialog inflates in onCreateView and
 * fills in onViewCreated.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The permission dialog's binding (R.layout.dialog_permission). */
class DialogPermissionBinding private constructor(val root: View) {
    /**
     * PermissionRationalDialog puts the title, a blank line and the message here as one text.
     */
    val tvDescription: TextView = root.findViewById(R.id.tvDescription)
    val btnAllow: View = root.findViewById(R.id.btnAllow)
    /**
     * PermissionRationalDialog closes the sheet from this button, while btnAllow leads to the
     * app's system settings page.
     */
    val btnCancel: View = root.findViewById(R.id.btnCancel)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogPermissionBinding(inflater.inflate(R.layout.dialog_permission, parent, attachToParent))
    }
}
