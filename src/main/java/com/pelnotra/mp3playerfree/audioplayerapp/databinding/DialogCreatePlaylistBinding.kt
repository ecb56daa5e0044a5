/*
 * Holds the create-playlist dialog's views, looked up once on construction: the name field and its
 * two buttons. Any missing id makes construction fail at once rather than later.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The create-playlist dialog's binding (R.layout.dialog_create_playlist). */
class DialogCreatePlaylistBinding private constructor(val root: View) {
    val etPlaylistName: EditText = root.findViewById(R.id.etPlaylistName)
    /**
     * Both buttons are typed as plain View, so only generic View calls such as click listeners are
     * available without a cast.
     */
    val btnCreate: View = root.findViewById(R.id.btnCreate)
    val btnCancel: View = root.findViewById(R.id.btnCancel)

    companion object {
        // The parent only supplies layout parameters unless attachToParent is true, in which case
        // the inflater also adds the root to it.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogCreatePlaylistBinding(inflater.inflate(R.layout.dialog_create_playlist, parent, attachToParent))
    }
}
